package com.sunmi.scanner.entity;

import java.util.HashMap;

/** String settings handed to the scanner service (device pid/vid when opening a scan engine). */
public class DataMap extends HashMap<String, String> {
}
