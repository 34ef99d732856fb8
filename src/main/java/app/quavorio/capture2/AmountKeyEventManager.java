/*
 * Checks a typed money amount and turns a double into a two-decimal string. A rejected amount
 * triggers a voice prompt. isMoneyAmount applies amountPattern, then rejects a trailing dot, then
 * checks the range 0.01 to 50000. Most rejections play "scan_failed" and chain "f2" once it
 * finishes; an amount above the maximum plays "e3" with the limit. One shared instance is built
 * lazily through getInstance, and every prompt looks up the voice service again and is skipped
 * when it is null.
 */
package app.quavorio.capture2;

import app.quavorio.util.VoiceUtils2;

import com.alipay.iot.middleware.iotvoice.api.IPlayCallback;
import com.alipay.iot.middleware.iotvoice.api.IoTVoiceService;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 金额校验
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AmountKeyEventManager {

	private static final String TAG = "AmountKeyEventManager";

	public static volatile AmountKeyEventManager instance;

	/**
	 * The integer part is either a single 0 or a non-zero digit followed by any digits, with at
	 * most two decimals; "01" fails, while "12." passes because zero decimals are allowed.
	 */
	public static final Pattern amountPattern = Pattern.compile("^(([1-9]{1}\\d*)|([0]{1}))(\\.(\\d){0,2})?$"); //最多保留两位小数


	public String amountText = "";

	/**
	 * Cuts the decimal text of d to two places without rounding, by padding with zeros; for
	 * example 12.5 gives "12.5", the dot is found at 2, padding gives "12.500", and substring(0,
	 * 2+1+2) gives "12.50".
	 */
	public static String formatAmount(double d){
		String cost = ""+d;
		int index = -1;
		String sp = ".";
		for(int i =0 ;i < cost.length() - sp.length(); i++){ //找小数点所在的字符位置
			int j = 0;
			for(; j < sp.length(); j++){
				if(cost.charAt(i + j) == sp.charAt(j)){
					
				}else{
					break;
				}
			}
			if(j == sp.length()){
				index = i;
				break;
			}
		}
		
		// A double's text starts with a digit or minus sign, so a found dot has index above 0;
		// "00" guarantees two characters after it, so 3.0 becomes "3.000" and then "3.00".
		if(index > 0){
			cost += "00"; //补足两位小数
		}else{
			cost +=".0000";
		}
		
		String realCost = cost.substring(0, index + sp.length() + 2); //取两位小数
		return realCost;
	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked first check see a fully built
	 * instance, and the second check inside the lock stops two threads from both creating one.
	 */
	public static AmountKeyEventManager getInstance() {
		if (instance == null) {
			synchronized (AmountKeyEventManager.class) {
				if (instance == null) {
					instance = new AmountKeyEventManager();
				}
			}
		}
		return instance;
	}


	public boolean isMoneyAmount(String content) {
		boolean ret = true;
		try {
			BioLog.i(TAG, "isMoneyAmount content="+ content);
			Matcher matcher = AmountKeyEventManager.amountPattern.matcher(content.trim());
			if(!matcher.matches()) {
				ret = false;
				playVoice("scan_failed", new PlayLogCallback() {
					@Override
					public void playFinish() {
						super.playFinish();
						playVoice("f2", null);
					}
				});
				return ret;
			}
			// Needed because the pattern accepts a dot with no digits after it, such as "5.".
			if(content.endsWith(".")) {
				ret = false;
				playVoice("scan_failed", new PlayLogCallback() {
					@Override
					public void playFinish() {
						super.playFinish();
						playVoice("f2", null);
					}
				});
			} else{
				double f = 0;
				try {
					// If parsing fails, f stays 0 and falls into the below-minimum branch below,
					// so the amount is still rejected.
					f = Double.parseDouble(content);
				} catch (NumberFormatException e) {
					BioLog.e(TAG, "parse amount error", e);
				}

				if (f < 0.01) {
					BioLog.i("amount min");
					ret = false;
					IPlayCallback playCallback = new PlayLogCallback() {
						@Override
						public void playFinish() {
							super.playFinish();
							playVoice("f2", null);
						}
					};
					IoTVoiceService iotVoiceService = VoiceUtils2.getVoiceService();
					if (iotVoiceService != null) {
						iotVoiceService.postPlay("scan_failed", playCallback);
					}
				} else if (f > 50000) {
					BioLog.i("amount max " + 50000.);
					ret = false;
					String value = String.valueOf(50000.);
					IoTVoiceService iotVoiceService = VoiceUtils2.getVoiceService();
					if (iotVoiceService != null) {
						iotVoiceService.postPlay("e3", value);
					}
				}
			}
		} catch (Throwable tr) {
			BioLog.e(TAG, "isMoneyAmount error", tr);
			ret = false;
			playVoice("scan_failed", new PlayLogCallback() {
				@Override
				public void playFinish() {
					super.playFinish();
					playVoice("f2", null);
				}
			});
		}
		return ret;
	}


	public final void playVoice(String voiceKey, IPlayCallback playCallback) {
		IoTVoiceService iotVoiceService = VoiceUtils2.getVoiceService();
		if (iotVoiceService != null) {
			iotVoiceService.play(voiceKey, playCallback);
		}
	}

	@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
	public static class PlayLogCallback implements IPlayCallback {
		@Override
		public void isPlaying() {
			BioLog.i(AmountKeyEventManager.TAG, "playing");
		}

		@Override
		public void playFinish() {
			BioLog.i(AmountKeyEventManager.TAG, "playFinish");
		}

		@Override
		public void playFail(int i, String s) {
			BioLog.i(AmountKeyEventManager.TAG, "playFail");
		}
	}

}
