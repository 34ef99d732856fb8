/*
 * Loads camera calibration data from an XML file whose first d2c element holds the values. Colour
 * and depth intrinsics (nine numbers each) and a sixteen-number extrinsic matrix go into static
 * arrays shared by every instance, while four scale and shift values go into a per-instance array.
 * The constructor parses both groups in order. Each getter re-parses the file only when its static
 * array is still null, so a later instance's parse replaces the values that earlier instances see.
 * A separate static helper reads a serial number from a device file.
 */
package com.teldetor.micarraytestlib;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "unknown", Level = "product", Product = "\u4e1a\u52a1\u7ec4\u4ef6")
public class DorvoTecConfig {
    private static String productSerial = "XQT200722000001";
    /**
     * The default path only holds until the constructor body assigns its argument; the no-argument
     * constructor passes the same string explicitly.
     */
    private String configPath = "/vendor/antpictures/calibration/config.xml";
    public DorvoTecConfig(String configPath){
        this.configPath = configPath;
        // Both parses read the same file. If ParseIntExtr throws one of the caught exceptions,
        // loadCalibrationParams is skipped and calibrationParams stays all zero. A
        // NumberFormatException from loadCalibrationParams is not among the caught types, so it
        // propagates to the caller.
        try{
            ParseIntExtr(configPath);
            loadCalibrationParams();
        } catch (ParserConfigurationException | SAXException | IOException ex) {
            new StringBuilder("GetConfigData fail ex=").append(ex);
        }
    }

    /***
     * method: replaceBlank  去除指定字符串中製表符 换行 空格等字符串
     * */

    public String replaceBlank(String str) {
        // Null input yields the empty string rather than null.
        String dest="";
        if (str!=null) {
            // The alternation removes every whitespace character, so " 1.5,\n 2.0 " becomes
            // "1.5,2.0" before splitting on commas; the empty matches of \s* replace nothing.
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * Static, so all instances share the result of the last parse that found enough values; null
     * until such a parse happens.
     */
    static private float[] colorIntValues;
    static private float[] depthIntValues;
    static private float[] extrinValues;

    /**
     * Reads only the first d2c element found anywhere in the document; with none, it returns and
     * the static arrays keep their earlier values.
     */
    public void ParseIntExtr(String configPath)
            throws ParserConfigurationException, SAXException, IOException {
        // 解析xml：使用DOM树
        // 1->创建一个DocumentBuilderFactory对象 2->创建一个DocumentBuilder对象
        // 3->调用parse方法加载xml文件 4->遍历
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new FileInputStream(configPath));
        NodeList nodelist = document.getElementsByTagName("d2c");
        if (nodelist.getLength() <= 0) {
            return;
        }
        // The first d2c element must carry an enable attribute, since getNamedItem gives null
        // without one; the value read here only goes into a message.
        Node nameNode = nodelist.item(0).getAttributes().getNamedItem("enable");
        String enable = nameNode.getNodeValue();

        String colorIntsStr = "";
        String depthIntsStr = "";
        String extrinsStr = "";

        NodeList childNodes = nodelist.item(0).getChildNodes();
        // Each recognised child must have a text first child; if a name appears twice, the later
        // element's text wins.
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node node = childNodes.item(j);
            String nodeName = node.getNodeName();
            // 获取colorInt的参数
            if ("colorInt".equals(nodeName)) {
                String nodeValue = node.getFirstChild().getNodeValue();
                colorIntsStr = replaceBlank(nodeValue);
            }
            // 获取depthInt的参数
            if ("depthInt".equals(nodeName)) {
                String nodeValue = node.getFirstChild().getNodeValue();
                depthIntsStr = replaceBlank(nodeValue);
            }
            // 获取extrin的参数
            if ("extrin".equals(nodeName)) {
                String nodeValue = node.getFirstChild().getNodeValue();
                extrinsStr = replaceBlank(nodeValue);
            }
        }

        new StringBuilder("ParseIntExtr colorInt[").append(colorIntsStr).append("] depthInt[").append(depthIntsStr)
                .append("] extrin=[").append(extrinsStr).append("]");

        // A missing element leaves its string empty, and "".split(",") yields one empty entry, so
        // that group fails the length check below.
        String[] colorInts = colorIntsStr.split(",");
        String[] depthInts = depthIntsStr.split(",");
        String[] extrins = extrinsStr.split(",");

        // Only the first nine entries are used and extras are ignored. A fresh zero-filled array
        // replaces the shared one before parsing, so a bad entry at index 4 stops the loop and
        // leaves indices 4 to 8 at 0.0f, with the partial array still in place.
        if(colorInts.length >= 9){
            colorIntValues = new float[9];
            for (int i = 0; i < 9; i++) {
                try {
                    colorIntValues[i] = Float.parseFloat(colorInts[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }else{
            new StringBuilder("ParseIntExtr colorInts length[ ").append(colorInts.length).append("] Invalid.");
        }

        // Same rule as the colour intrinsics: at least nine entries, parsed into a new zero-filled
        // array.
        if(depthInts.length >= 9){
            depthIntValues = new float[9];
            for (int i = 0; i < 9; i++) {
                try {
                    depthIntValues[i] = Float.parseFloat(depthInts[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }else{
            new StringBuilder("ParseIntExtr depthInts length[ ").append(depthInts.length).append("] Invalid.");
        }

        // The extrinsic group needs sixteen entries, read in file order into a flat array.
        if(extrins.length >= 16){
            extrinValues = new float[16];
            for (int i = 0; i < 16; i++) {
                try {
                    extrinValues[i] = Float.parseFloat(extrins[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }else{
            new StringBuilder("ParseIntExtr extrins length[ ").append(extrins.length).append("] Invalid.");
        }
    }

    /**
     * Re-parses when the shared array is null. The result can still be null if the file lacks nine
     * colour values, and the returned array is the shared one, so a caller's writes affect every
     * instance.
     */
    public float[] getColorInt(){
        if(colorIntValues == null) {
            try {
                ParseIntExtr(configPath);
            } catch (ParserConfigurationException | SAXException | IOException ex) {
                new StringBuilder("ParseIntExtr fail ex=").append(ex);
            }
        }
        return colorIntValues;
    }

    public float[] getDepthInt(){
        if(depthIntValues == null) {
            try {
                ParseIntExtr(configPath);
            } catch (ParserConfigurationException | SAXException | IOException ex) {
                new StringBuilder("ParseIntExtr fail ex=").append(ex);
            }
        }
        return depthIntValues;
    }

    /**
     * The re-parse here also refreshes the colour and depth arrays whenever the file has enough
     * values for them.
     */
    public float[] getExtrin(){
        if(extrinValues == null) {
            try {
                ParseIntExtr(configPath);
            } catch (ParserConfigurationException | SAXException | IOException ex) {
                new StringBuilder("ParseIntExtr fail ex=").append(ex);
            }
        }
        return extrinValues;
    }

    /**
     * Returns the first line of /dev/otp_sn, or null when the file can't be opened or read, or is
     * empty.
     */
    public static String getCameraSn(){
        String sn = null;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/dev/otp_sn"));
            sn = br.readLine();
            br.close();
        } catch (IOException ex) {
            new StringBuilder("IOException ").append(ex.toString());
        }
        return sn;
    }

    public DorvoTecConfig(){
        this("/vendor/antpictures/calibration/config.xml");
    }

    /**
     * Slots 0 to 3 hold hscale, vscale, hshift and vshift; the remaining six stay 0.0f.
     */
    private float[] calibrationParams = new float[10];
    /**
     * Returns -1 when no d2c element exists and 0 after storing the four values. Text is not
     * passed through replaceBlank here, though Float.parseFloat itself ignores leading and
     * trailing whitespace.
     */
    private int loadCalibrationParams() throws ParserConfigurationException, SAXException, IOException {
        // 解析xml：使用DOM树
        // 1->创建一个DocumentBuilderFactory对象 2->创建一个DocumentBuilder对象
        // 3->调用parse方法加载xml文件 4->遍历
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document document = builder.parse(new FileInputStream(configPath));
        NodeList nodelist = document.getElementsByTagName("d2c");
        if (nodelist.getLength() <= 0) {
            return -1;
        }
        Node nameNode = nodelist.item(0).getAttributes().getNamedItem("enable");
        String enable = nameNode.getNodeValue();

        String hscale = "";
        String vscale = "";
        String hshift = "";
        String vshift = "";
        NodeList childNodes = nodelist.item(0).getChildNodes();
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node node = childNodes.item(j);
            String nodeName = node.getNodeName();
            // 获取hscale的参数
            if ("hscale".equals(nodeName)) {
                hscale = node.getFirstChild().getNodeValue();
            }
            // 获取vscale的参数
            if ("vscale".equals(nodeName)) {
                vscale = node.getFirstChild().getNodeValue();
            }
            // 获取hshift的参数
            if ("hshift".equals(nodeName)) {
                hshift = node.getFirstChild().getNodeValue();
            }
            // 获取vshift的参数
            if ("vshift".equals(nodeName)) {
                vshift = node.getFirstChild().getNodeValue();
            }
        }

        new StringBuilder("GetConfigData enable[").append(enable).append("] hscale[").append(hscale)
                .append("] vscale[").append(vscale).append("] hshift=[").append(hshift).append("] vshift=[").append(vshift)
                .append("]");

        // An absent element leaves its string empty, so Float.parseFloat throws
        // NumberFormatException at that slot and the earlier slots keep the values just written.
        calibrationParams[0] = Float.parseFloat(hscale);
        calibrationParams[1] = Float.parseFloat(vscale);
        calibrationParams[2] = Float.parseFloat(hshift);
        calibrationParams[3] = Float.parseFloat(vshift);
        return 0;
    }
}
