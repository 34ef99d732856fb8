package com.alipay.stability.abnormal.api.model.status;

import java.util.ArrayList;
import java.util.List;

/** The launch times of one process, oldest first. */
public class ProcessLaunchStatus {
    public List<Long> historyLaunchTime = new ArrayList<>();
}
