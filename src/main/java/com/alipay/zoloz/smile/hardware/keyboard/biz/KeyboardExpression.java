/*
 * Turns a stream of key codes into a two-operand calculator. The outer class decides, for each
 * key, whether it edits the first operand, the operator or the second operand, or triggers an
 * evaluation. The nested item holds the three text buffers and does the parsing, arithmetic,
 * rounding and per-key display updates. Every screen change goes through the KeyboardService as
 * displayNum calls, each carrying either text to show or a control text such as "AC取消". After an
 * evaluation the result becomes the new first operand, so operators can be chained.
 */
package com.alipay.zoloz.smile.hardware.keyboard.biz;

import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.smile.hardware.keyboard.api.KeyboardService;
import com.alipay.zoloz.smile.hardware.keyboard.api.Log;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 模拟计算器键盘
 */
@MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
public class KeyboardExpression {
    /**
     * Status codes returned by the item's key-based setInputA and setInputB; input() does not look
     * at them.
     */
    public static final int OK = 0;
    public static final int TOO_LONG = 1;
    public static final int TOO_DUPLICATE = 2;
    public static final int DECIMAL_TOO_LONG = 3;
    private static final String TAG = "KeyboardExpression";
    KeyboardService mKeyboardService;
    private KeyboardExpressionItem items = new KeyboardExpressionItem();

    private StringBuffer displayValue = new StringBuffer();

    /**
     * Set once a result is on screen, so the next digit starts a new expression instead of
     * extending the result. This is a separate flag from the item's field of the same name.
     */
    private boolean hasCalculate = false;

    /**
     * The item's operands only become "0" through setSubKeyboardService, so the service must be
     * handed over before any key is processed.
     */
    public KeyboardExpression(KeyboardService keyboardService) {
        Log.i(TAG, "KeyboardExpression");
        this.mKeyboardService = keyboardService;
        items.setSubKeyboardService(mKeyboardService);
    }

    public void reset() {
        Log.i(TAG, "reset");
        items.reset();
        displayValue.setLength(0);
        displayValue.append(0);
    }

    /**
     * Becomes false when a digit key is refused because the operand is already over one million or
     * already has two decimals.
     */
    public boolean isValidate() {
        return items.isValidate;
    }

    /**
     * Dispatches one key: 24 clears, 1, 2 and 3 only mark the input valid, and 4 or 6 evaluate.
     * Operator keys (42, 43, 45, 47) and every other key are routed by whether an operator is
     * already stored.
     */
    public void input(int key, String keyValue) {

        Log.d(TAG, "keyValue " + keyValue);
        if (key == 24) { //清除
            //输入的数据清空
            clearScreens();
            items.reset();
        } else if (key == 1) {
            items.isValidate = true;
        } else if (key == 3) {
            items.isValidate = true;
        } else if (key == 2) {
            items.isValidate = true;
        } else if (key == 6 || key == 4) { //结果
            // An empty operator makes getResult return the first operand unchanged (rounded), so
            // evaluating with no operator just re-shows the first operand.
            double result = items.calculate();
            if (isHugeNumber(result)) {
                clearScreens(false);
                items.reset();
                mKeyboardService.displayNum("huge", false);
            } else {
                // The result is written back as the first operand with its display enabled, so it
                // stays on screen and a following operator works on it.
                items.reset();
                mKeyboardService.displayNum("AC取消", false);
                items.setInputA(String.valueOf(result));
                hasCalculate = true;
            }
        } else {
            if (!items.hasSignal()) { //无运算符
                if (items.isSignal(key)) { //为运算符
                    // The first operand is still "0". A reset clears any stale second operand, and
                    // "0" is written back without redisplay because setSignal has just cleared the
                    // screen to "0".
                    if (!items.hasInputA()) { //运算数 1 为初始状态
                        items.reset();
                        items.setSignal(key, keyValue);
                        items.setInputA("0", false);
                    } else { //紧接输入了运算符
                        items.setSignal(key, keyValue);
                    }
                } else { //不为运算符
                    // Typing a digit right after a result discards that result rather than
                    // appending to it.
                    if (hasCalculate) {
                        hasCalculate = false;
                        clearScreens();
                        items.reset();
                    }
                    items.setInputA(key, keyValue);
                }
            } else { //有运算符
                // A second operator before any second operand replaces the stored one, so pressing
                // "+" then "*" gives multiplication.
                if (items.isSignal(key) && !items.hasInputB()) { //运算符且无运算数2
                    items.setSignal(key, keyValue);
                } else { //运算符且有运算数2输入,或者（有运算数输入且运算数不为运算符）
                    // Chained evaluation: 2 + 3 then "*" yields a first operand of "5.0" with
                    // operator "*". The screen keeps "5.0" because setSignal is called without
                    // clearing, and the first digit of the next operand replaces it via "AC取消".
                    if (items.isSignal(key)) { //若运算符，便提前计算
                        double result = items.calculate();
                        if (isHugeNumber(result)) {
                            clearScreens(false);
                            items.reset();
                            mKeyboardService.displayNum("huge", false);
                        } else {
                            hasCalculate = true;
                            clearScreens(false);
                            items.reset(); //清空再设置
                            items.setInputA(String.valueOf(result));
                            items.setSignal(key, keyValue, false);
                        }

                    } else {
                        items.setInputB(key, keyValue);
                    }
                }
            }
        }
    }

    /**
     * Only the upper bound is tested, e.g. 8.8888888E07 from division by near zero is reported as
     * "huge".
     */
    private boolean isHugeNumber(double result) {
        return result > 1E06;
    }

    public void clearScreens() {
        clearScreens(true);
    }

    /**
     * "AC取消" is sent as a clear command; showZero decides whether "0" is then shown.
     */
    public void clearScreens(boolean showZero) {
        mKeyboardService.displayNum("AC取消", false);
        if (showZero) {
            mKeyboardService.displayNum("0", true);
        }
    }

    /**
     * After this, any key that reaches a display call would use the null service, so input() must
     * not be called again.
     */
    public void close() {
        Log.i(TAG, "close");
        mKeyboardService = null;
        items.setSubKeyboardService(null);
    }

    /**
     * Holds the text of whichever operand was last edited, or "0" after an operator or reset.
     */
    public String getDisPlayNumber() {

        return items.mDisplayNumber;
    }

    @MpaasClassInfo(BundleName = "iot-middleware-iohub", ExportJarName = "unknown", Level = "base-component", Product = "刷脸业务")
    public static class KeyboardExpressionItem {
        /**
         * Operand and operator text buffers; "0" in an operand buffer means nothing has been
         * entered yet (see hasInputA and hasInputB).
         */
        public StringBuffer mInputA = new StringBuffer();
        public StringBuffer mInputB = new StringBuffer();
        public StringBuffer mSignal = new StringBuffer();
        public String mDisplayNumber = "";

        public KeyboardService subKeyboardService;

        public boolean hasCalculate = false;
        public boolean isValidate = true;


        public KeyboardExpressionItem() {

        }


        /**
         * Leaves both operands at "0" and no operator, the state hasInputA, hasInputB and
         * hasSignal treat as empty.
         */
        public void reset() {
            mInputA.setLength(0);
            mInputB.setLength(0);
            mSignal.setLength(0);
            mInputA.append(0);
            mInputB.append(0);
            mDisplayNumber = "0";
            isValidate = true;
        }

        /**
         * Besides storing the service, appends "0" to both operand buffers, which turns a fresh
         * item's empty buffers into "0".
         */
        public void setSubKeyboardService(KeyboardService keyboardService) {
            subKeyboardService = keyboardService;
            mInputA.append("0");
            mInputB.append("0");
        }

        /**
         * Both buffers must hold text Double.parseDouble accepts, such as "0", "12." or "3.33".
         */
        public double calculate() {
            double a = Double.parseDouble(mInputA.toString());
            double b = Double.parseDouble(mInputB.toString());
            String s = mSignal.toString();
            double result = getResult(a, b, s);
            hasCalculate = true;

            return result;
        }

        public double getResult(double a, double b, String s) {
            if ("+".equals(s)) {
                a += b;
            } else if ("-".equals(s)) {
                a -= b;
            } else if ("*".equals(s)) {
                a *= b;
            } else if ("/".equals(s)) {
                // 除数近似为 0 时返回溢出值
                if (Math.abs(b) > 1e-6) {
                    a /= b;
                } else {
                    // This value is above the caller's 1E06 limit, so a division by near zero
                    // always ends up displayed as "huge".
                    a = 8.8888888E07;
                }
            }
            Log.i(TAG, "result:" + mSignal.toString());
            // Rounds through the "#.00" pattern, e.g. 10 / 3 gives "3.33" and then 3.33, while 0.5
            // formats as ".50" and parses back to 0.5.
            return getTwoDecimal(a);
        }

        private double getTwoDecimal(double a) {
            DecimalFormat myformat = new DecimalFormat("#.00");
            return Double.valueOf(myformat.format(a));
        }

        /**
         * Counts the characters after the point: "12.34" gives 2, while "12." gives 0 because
         * split drops the trailing empty part.
         */
        public int getNumberDecimalDigits(String number) {
            int digit = 0;
            String[] s = number.split("\\.");
            if (s.length == 2) {
                digit = s[1].length();
            }
            return digit;
        }

        /**
         * 是否不是整型数字（含小数点）
         */
        public boolean hasNumberDecimalDigits(String number) {
            // matches() must cover the whole text, so "12" and "-5" count as integers and return
            // false, while "12." and "1.5" return true.
            String regex = "^\\d+$|-\\d+$";
            Pattern piPat = Pattern.compile(regex);
            boolean isDigit = piPat.matcher(number).matches();
            return !isDigit;
        }


        /**
         * isSaveScreen false updates the buffer and display text without sending anything to the
         * screen.
         */
        public void setInputA(String result, boolean isSaveScreen) {
            mInputA.setLength(0);
            mInputA.append(result);
            mDisplayNumber = mInputA.toString();
            if (isSaveScreen) {
                subKeyboardService.displayNum(result, true);
            }
            Log.i(TAG, "setInputA:" + mInputA.toString());
        }

        public void setInputA(String result) {
            setInputA(result, true);
        }

        public int setInputA(int key, String keyValue) {
            // Stays TOO_LONG if the first check rejects the key. The limit applies to the value
            // before this key, so "1000000" (exactly 1E06) still accepts one more digit, and only
            // then are digits refused. Backspace (8) passes both checks so an over-long number can
            // still be shortened.
            int result = KeyboardExpression.TOO_LONG;
            isValidate = true;
            //判断位数是否足够
            if (isLongNumber(mInputA.toString()) && key != 8) {
                isValidate = false;
            } else if (getNumberDecimalDigits(mInputA.toString()) >= 2 && key != 8) {
                result = KeyboardExpression.DECIMAL_TOO_LONG;
                isValidate = false;
            } else {
                result = KeyboardExpression.OK;
                // The first digit replaces the placeholder "0" instead of following it; the screen
                // is cleared to match.
                if ("0".equals(mInputA.toString()) && key != 8) { //第一次输入 0 无效
                    mInputA.setLength(0);
                    subKeyboardService.displayNum("AC取消", false);
                }
                switch (key) {
                    // 数字 0-9
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                        mInputA.append(keyValue);
                        subKeyboardService.displayNum(keyValue, true);
                        // Typing a digit into the first operand clears the item's calculation
                        // flag.
                        hasCalculate = false;
                        break;
                    case 8: //退格
                        if (mInputA.length() == 0) {
                            mInputA.append("0");
                            subKeyboardService.displayNum(mInputA.toString(), true);
                        } else {
                            if (mInputA.toString().endsWith(".")) {
                                // A trailing point is removed together with the character before
                                // it, e.g. "12." becomes "1".
                                mInputA.setLength(mInputA.length() - 2);
                            } else {
                                mInputA.setLength(mInputA.length() - 1);
                            }
                            subKeyboardService.displayNum("退格", false);
                            // Deleting the last character puts "0" back, keeping the buffer
                            // parseable.
                            if (mInputA.length() == 0) { //删除最后一位数字
                                mInputA.append("0");
                                subKeyboardService.displayNum(mInputA.toString(), true);
                            }
                        }
                        break;
                    case 46: //小数点
                        // Because a "0" buffer was just emptied above, a leading point becomes
                        // "0."; a point is only appended to an integer, so a second point is
                        // ignored.
                        if (mInputA.length() == 0 || "0".equals(mInputA.toString())) {
                            mInputA.append("0.");
                            subKeyboardService.displayNum(mInputA.toString(), true);
                        } else if (!hasNumberDecimalDigits(mInputA.toString())) {
                            mInputA.append(keyValue);
                            subKeyboardService.displayNum(keyValue, true);
                        }
                        break;
                }
            }
            mDisplayNumber = mInputA.toString();
            Log.i(TAG, "mInputA:" + mInputA.toString());
            return result;
        }


        /**
         * Strictly greater than one million; the text must parse as a double.
         */
        private boolean isLongNumber(String inputNumber) {
            return Double.parseDouble(inputNumber) > 1E06;
        }

        /**
         * Unlike setInputA, isValidate is not set back to true here, and backspace on an empty
         * buffer restores "0" without redisplaying it.
         */
        public int setInputB(int key, String keyValue) {
            int result = KeyboardExpression.TOO_LONG;
            if (isLongNumber(mInputB.toString()) && key != 8) {
                isValidate = false;
            } else if (getNumberDecimalDigits(mInputB.toString()) >= 2 && key != 8) {
                result = KeyboardExpression.DECIMAL_TOO_LONG;
                isValidate = false;
            } else {
                result = KeyboardExpression.OK;
                // The first digit replaces the "0" left by reset.
                if ("0".equals(mInputB.toString()) && key != 8) { //第二次输入 0 无效
                    mInputB.setLength(0);
                    subKeyboardService.displayNum("AC取消", false);
                }
                switch (key) {
                    // 数字 0-9
                    case 48:
                    case 49:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 54:
                    case 55:
                    case 56:
                    case 57:
                        mInputB.append(keyValue);
                        subKeyboardService.displayNum(keyValue, true);
                        break;
                    case 8: //退格
                        if (mInputB.length() == 0) {
                            mInputB.append("0");
                        } else {
                            if (mInputB.toString().endsWith(".")) {
                                mInputB.setLength(mInputB.length() - 2);
                            } else {
                                mInputB.setLength(mInputB.length() - 1);
                            }
                            subKeyboardService.displayNum("退格", false);
                            if (mInputB.length() == 0) {
                                mInputB.append("0");
                                subKeyboardService.displayNum(mInputB.toString(), true);
                            }
                        }
                        break;
                    case 46: //小数点
                        if (mInputB.length() == 0 || "0".equals(mInputB.toString())) {
                            mInputB.append("0.");
                            subKeyboardService.displayNum(mInputB.toString(), true);
                        } else if (!hasNumberDecimalDigits(mInputB.toString())) {
                            mInputB.append(keyValue);
                            subKeyboardService.displayNum(keyValue, true);
                        }
                        break;
                }
            }
            Log.i(TAG, "mInputB:" + mInputB.toString());
            mDisplayNumber = mInputB.toString();
            return result;
        }

        private void clearScreen() {
            subKeyboardService.displayNum("AC取消", false);
            subKeyboardService.displayNum("0", true);

        }


        /**
         * Clears the screen to "0" so the second operand is typed onto an empty display.
         */
        public int setSignal(int key, String keyValue) {
            isValidate = true;
            return setSignal(key, keyValue, true);
        }

        public int setSignal(int key, String keyValue, boolean clearScreen) {
            isValidate = true;
            // Any other key leaves the stored operator unchanged, yet still returns OK and resets
            // the display text.
            switch (key) {
                case 43:
                    mSignal.setLength(0);
                    mSignal.append("+");
                    if (clearScreen)
                        clearScreen();
                    break;
                case 45:
                    mSignal.setLength(0);
                    mSignal.append("-");
                    if (clearScreen)
                        clearScreen();
                    break;
                case 42:
                    mSignal.setLength(0);
                    mSignal.append("*");
                    if (clearScreen)
                        clearScreen();
                    break;
                case 47:
                    mSignal.setLength(0);
                    mSignal.append("/");
                    if (clearScreen)
                        clearScreen();
                    break;
            }
            mDisplayNumber = "0";
            Log.i(TAG, "mSignal:" + mSignal.toString());
            return KeyboardExpression.OK;
        }

        /**
         * Writes the text as is, with no validation or screen update.
         */
        public void setInputB(String msg) {
            mInputB.setLength(0);
            mInputB.append(msg);
            mDisplayNumber = mInputB.toString();
            Log.i(TAG, "setInputB:" + mInputB.toString());

        }

        /**
         * 判断是否是运算符（+ - * /）
         */
        public boolean isSignal(int key) {
            boolean result = false;
            switch (key) {
                case 43:
                case 45:
                case 42:
                case 47:
                    result = true;
                    break;
            }
            return result;
        }

        public boolean hasInputB() {

            // Only the exact text "0" counts as empty, so "0." or "0.0" count as entered input.
            return !(mInputB.length() == 1 && "0".equals(mInputB.toString()));
        }

        public boolean hasInputA() {

            return !(mInputA.length() == 1 && "0".equals(mInputA.toString()));
        }

        public boolean hasSignal() {
            // Unlike the operands, no operator is held as an empty buffer, which is what reset
            // leaves behind.
            return mSignal.length() > 0;
        }

    }

}
