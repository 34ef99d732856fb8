/*
 * Reads calibration values from the first d2c element of an XML file. Comma-separated color and
 * depth intrinsics and extrinsics go into static float arrays, and scale and shift values go into
 * scaleShift. The constructor runs ParseIntExtr and then loadConfig, logging parser and I/O
 * failures instead of throwing them. The intrinsic and extrinsic arrays are static, so a parse by
 * any instance fills them for all, and each getter reparses the file only while its array is still
 * null. getCameraSn separately reads the first line of a device file.
 */
package com.alipay.zoloz.hardware.camera.antxqt2;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.hardware.log.Log;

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

@MpaasClassInfo(BundleName = "iot-component-hardware", ExportJarName = "api", Level = "product", Product = "业务组件")
public class DorvoTec2Config {
	public static ChangeQuickRedirect 支Asm;
	private String configPath = "/vendor/antpictures/calibration/config.xml";
	/**
	 * Only indices 0 to 3 are written, in the order hscale, vscale, hshift, vshift; the other six
	 * stay 0.
	 */
	private float[] scaleShift = new float[10];
	/**
	 * Static and replaced only when a list has enough values, so a short list leaves the previous
	 * array in place.
	 */
	private static float[] colorInt;
	private static float[] depthInt;
	private static float[] extrin;

	public DorvoTec2Config() {
		this("/vendor/antpictures/calibration/config.xml");
	}

	public DorvoTec2Config(String configPath) {
		this.configPath = configPath;

		try {
			ParseIntExtr(this.configPath);

			// A NumberFormatException from loadConfig, for example on a missing hscale tag, is not
			// among the caught types and propagates out of the constructor.
			this.loadConfig();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			Log.e("DorvoTecConfig", "GetConfigData fail ex=" + e);
		}

	}

	public String replaceBlank(String str) {
		if (支Asm != null) {
			PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, this, 支Asm, false,
					"replaceBlank(java.lang.String)", new Class[]{String.class}, String.class);
			if (result.isSupported) {
				return (String) result.result;
			}
		}
		String ret = "";
		if (str != null) {
			// The empty-matching \s* branch removes every whitespace run, so " 1.5, 2\n" becomes
			// "1.5,2"; null input yields an empty string.
			Pattern p = Pattern.compile("\\s*|\t|\r|\n");
			Matcher m = p.matcher(str);
			ret = m.replaceAll("");
		}
		return ret;
	}

	public void ParseIntExtr(String fileName) throws ParserConfigurationException, SAXException, IOException {
		if (支Asm != null && PatchProxy.proxy(new Object[]{fileName}, this, 支Asm, false,
				"ParseIntExtr(java.lang.String)", new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(new FileInputStream(fileName));

		NodeList d2clist = doc.getElementsByTagName("d2c");
		// Returns early, leaving all three arrays untouched, when the file has no d2c element.
		if (d2clist.getLength() <= 0) {
			Log.w("DorvoTecConfig", "GetConfigData XMLd2clist is 0.");
			return;
		}

		// The enable attribute is read, but its value is discarded here.
		d2clist.item(0).getAttributes().getNamedItem("enable").getNodeValue();
		String colorIntString = "";
		String depthIntString = "";
		String extrinString = "";

		NodeList nl = d2clist.item(0).getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			String nodename = node.getNodeName();

			// Only child nodes with these names count, and if a name repeats, the later element
			// wins. Each value is the first child's text with all whitespace removed.
			if ("colorInt".equals(nodename)) {
				colorIntString = replaceBlank(node.getFirstChild().getNodeValue());
			} else if ("depthInt".equals(nodename)) {
				depthIntString = replaceBlank(node.getFirstChild().getNodeValue());
			} else if ("extrin".equals(nodename)) {
				extrinString = replaceBlank(node.getFirstChild().getNodeValue());
			}

		}
		Log.i("DorvoTecConfig", "ParseIntExtr colorInt[" + colorIntString + "] depthInt[" + depthIntString + "] extrin=[" + extrinString + "]");

		// An absent tag leaves an empty string, which splits into one element and so fails the
		// length checks below.
		String[] colorIntVal = colorIntString.split(",");
		String[] depthIntVal = depthIntString.split(",");
		String[] extrinVal = extrinString.split(",");
		int need_count = 9;
		int ext_need_count = 16;
		int i;
		// At least 9 values are needed for each intrinsic list and 16 for the extrinsics, and
		// extra values are ignored. For example, "1,0,0,0,1,0,0,0,1" fills all nine entries.
		if (colorIntVal.length < need_count) {
			Log.w("DorvoTecConfig", "ParseIntExtr colorInts length[ " + colorIntVal.length + "] Invalid.");
		} else {
			// The array is replaced before parsing, so a bad number stops the loop and leaves that
			// entry and the rest at 0.
			colorInt = new float[need_count];

			for (i = 0; i < need_count; i++) {
				try {
					colorInt[i] = Float.parseFloat(colorIntVal[i]);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}

		if (depthIntVal.length < need_count) {
			Log.w("DorvoTecConfig", "ParseIntExtr depthInts length[ " + depthIntVal.length + "] Invalid.");
		} else {
			depthInt = new float[need_count];

			for (i = 0; i < need_count; i++) {
				try {
					depthInt[i] = Float.parseFloat(depthIntVal[i]);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}

		if (extrinVal.length < ext_need_count) {
			Log.w("DorvoTecConfig", "ParseIntExtr extrins length[ " + extrinVal.length + "] Invalid.");
		} else {
			extrin = new float[ext_need_count];

			for (i = 0; i < ext_need_count; i++) {
				try {
					extrin[i] = Float.parseFloat(extrinVal[i]);
				} catch (Exception e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	public float[] getColorInt() {
		if (支Asm != null) {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getColorInt()",
					new Class[0], float[].class);
			if (result.isSupported) {
				return (float[]) result.result;
			}
		}

		// Reparses only while the array is null. ParseIntExtr may also replace the other two
		// arrays, and if parsing fails this still returns null.
		if (this.colorInt == null) {
			try {
				this.ParseIntExtr(this.configPath);
			} catch (ParserConfigurationException | SAXException | IOException e) {
				Log.e("DorvoTecConfig", "ParseIntExtr fail ex=" + e);
			}
		}

		return this.colorInt;
	}

	public float[] getDepthInt() {
		if (支Asm != null) {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getDepthInt()",
					new Class[0], float[].class);
			if (result.isSupported) {
				return (float[]) result.result;
			}
		}

		if (this.depthInt == null) {
			try {
				this.ParseIntExtr(this.configPath);
			} catch (ParserConfigurationException | SAXException | IOException e) {
				Log.e("DorvoTecConfig", "ParseIntExtr fail ex=" + e);
			}
		}

		return this.depthInt;
	}

	public float[] getExtrin() {
		if (支Asm != null) {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "getExtrin()",
					new Class[0], float[].class);
			if (result.isSupported) {
				return (float[]) result.result;
			}
		}

		if (this.extrin == null) {
			try {
				this.ParseIntExtr(this.configPath);
			} catch (ParserConfigurationException | SAXException | IOException e) {
				Log.e("DorvoTecConfig", "ParseIntExtr fail ex=" + e);
			}
		}

		return this.extrin;
	}

	private int loadConfig() throws ParserConfigurationException, SAXException, IOException {
		if (支Asm != null) {
			// The patch is looked up under the GetConfigData() signature, not under this method's
			// name.
			PatchProxyResult result = PatchProxy.proxy(new Object[0], this, 支Asm, false, "GetConfigData()",
					new Class[0], int.class);
			if (result.isSupported) {
				return ((Integer) result.result).intValue();
			}
		}

		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		Document doc = docBuilder.parse(new FileInputStream(configPath));
		NodeList d2clist = doc.getElementsByTagName("d2c");
		// -1 means there is no d2c element; the constructor ignores the returned value.
		if (d2clist.getLength() <= 0) {
			Log.w("DorvoTecConfig", "GetConfigData XMLd2clist is 0.");
			return -1;
		}

		String enable = d2clist.item(0).getAttributes().getNamedItem("enable").getNodeValue();
		String hscale = "";
		String vscale = "";
		String hshift = "";
		String vshift = "";

		NodeList nl = d2clist.item(0).getChildNodes();
		for (int i = 0; i < nl.getLength(); i++) {
			Node node = nl.item(i);
			String nodename = node.getNodeName();

			if ("hscale".equals(nodename)) {
				// Unlike ParseIntExtr, these values keep their whitespace. Float.parseFloat trims
				// leading and trailing spaces, but an absent tag leaves an empty string that makes
				// it throw NumberFormatException.
				hscale = node.getFirstChild().getNodeValue();
			} else if ("vscale".equals(nodename)) {
				vscale = node.getFirstChild().getNodeValue();
			} else if ("hshift".equals(nodename)) {
				hshift = node.getFirstChild().getNodeValue();
			} else if ("vshift".equals(nodename)) {
				vshift = node.getFirstChild().getNodeValue();
			}
		}
		Log.i("DorvoTecConfig", "GetConfigData enable[" + enable + "] hscale[" + hscale + "] vscale[" + vscale + "] hshift=[" + hshift + "] vshift=[" + vshift + "]");

		scaleShift[0] = Float.parseFloat(hscale);
		scaleShift[1] = Float.parseFloat(vscale);
		scaleShift[2] = Float.parseFloat(hshift);
		scaleShift[3] = Float.parseFloat(vshift);

		return 0;
	}

	public static String getCameraSn() {
		if (支Asm != null) {
			PatchProxyResult result = PatchProxy.proxy(new Object[0], null, 支Asm, true, "getCameraSn()",
					new Class[0], String.class);
			if (result.isSupported) {
				return (String) result.result;
			}
		}

		String modelNum = null;
		try {
			// Returns the first line of the serial device file, or null when the file can't be
			// read or is empty.
			BufferedReader bufferedReader = new BufferedReader(new FileReader("/dev/otp_sn"));
			modelNum = bufferedReader.readLine();
			bufferedReader.close();
		} catch (IOException e) {
			Log.i("DorvoTecConfig", "IOException " + e.toString());
		}
		return modelNum;
	}
}
