package com.alipay.deviceid.tool.other;

import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 * shell工具类
 */

@MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
public class ShellTool {


    /**
     * 构造函数私有化，不允许其他地方new该类
     */
    private ShellTool() {
        // Also blocks instantiation through reflection, not only through new.
        throw new AssertionError();
    }

    /**
     * Ends each command so the shell runs it as soon as it is written.
     */
    public static final String COMMAND_LINE_END = "\n";
    public static final String COMMAND_SU = "su";
    public static final String COMMAND_SH = "sh";
    /**
     * Sent after all commands so the shell terminates and waitFor can return; with no argument,
     * exit returns the status of the last command.
     */
    public static final String COMMAND_EXIT = "exit\n";

    /**
     * 执行shell命令
     *
     * @param command command
     * @return CommandResult
     * @see ShellTool#execCommand(String[] commands, boolean isRoot, boolean needResultMsg)
     */
    public static CommandResult execCommand(String command, boolean isRoot) throws IOException, InterruptedException {
        // Overloads without a flag always collect output.
        return execCommand(new String[]{command}, isRoot, true);
    }

    /**
     * 执行shell命令
     *
     * @param commands commands
     * @return CommandResult
     * @see ShellTool#execCommand(String[] commands, boolean isRoot, boolean needResultMsg)
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot) throws IOException, InterruptedException {

        // A null list becomes a null array, which gives result -1.
        return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRoot, true);
    }

    /**
     * 执行shell命令
     *
     * @param commands commands
     * @return CommandResult
     * @see ShellTool#execCommand(String[] commands, boolean isRoot, boolean needResultMsg)
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot) throws IOException, InterruptedException {

        return execCommand(commands, isRoot, true);
    }

    /**
     * 执行shell命令
     *
     * @param command      command
     * @param isRoot       是否需要root权限执行
     * @param isNeedResult 是否需要结果
     * @return 执行结果
     */
    public static CommandResult execCommand(String command, boolean isRoot, boolean isNeedResult) throws IOException, InterruptedException {

        return execCommand(new String[]{command}, isRoot, isNeedResult);
    }

    /**
     * 执行shell命令
     *
     * @param commands     命令列表
     * @param isRoot       是否需要root权限执行
     * @param needResultMsg 是否需要结果
     * @return 执行结果
     */
    public static CommandResult execCommand(List<String> commands, boolean isRoot, boolean needResultMsg) throws IOException, InterruptedException {

        return execCommand(commands == null ? null : commands.toArray(new String[]{}), isRoot, needResultMsg);
    }

    /**
     * 执行shell命令
     *
     * @param commands     命令数组
     * @param isRoot       是否需要root权限执行
     * @param needResultMsg 是否需要结果
     * @return 执行结果
     */
    public static CommandResult execCommand(String[] commands, boolean isRoot, boolean needResultMsg) throws IOException, InterruptedException {

        int result = -1;
        // No process is started; result is -1 and both messages are null.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            // All commands run in one shell session, so state such as the working directory
            // carries from one to the next.
            process = Runtime.getRuntime().exec(isRoot ? COMMAND_SU : COMMAND_SH);
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped, not sent as empty lines.
                if (command == null) {
                    continue;
                }

                // donnot use os.writeBytes(commmand), avoid chinese charset error
                os.write(command.getBytes());
                os.writeBytes(COMMAND_LINE_END);
                os.flush();
            }
            os.writeBytes(COMMAND_EXIT);
            os.flush();

            // Output is read before waiting for the shell to exit, so standard output larger than
            // the pipe buffer cannot block the shell.
            // get command result
            if (needResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                String s;
                while ((s = successResult.readLine()) != null) {
                    // Every line gets "\n" appended, so non-empty output always ends with a
                    // newline.
                    successMsg.append(s).append(COMMAND_LINE_END);
                }
                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s).append(COMMAND_LINE_END);
                }
            }
            result = process.waitFor();
        }catch (IOException e) {
            // Rethrown unchanged; the finally block still closes the streams and destroys the
            // process.
            throw e;
        }catch (Exception e) {
            throw e;
        }finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (successResult != null) {
                    successResult.close();
                }
                if (errorResult != null) {
                    errorResult.close();
                }
            } catch (IOException e) {
                // Close failures are only printed and do not replace the command result.
                e.printStackTrace();
            }

            if (process != null) {
                // Runs on every path, including after a normal exit.
                process.destroy();
            }
        }
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg != null ? errorMsg.toString() : null);
    }

    /**
     * result of command
     * <ul>
     * <li>{@link CommandResult#result} means result of command, 0 means normal, else means error, same to excute in linux shell</li>
     * <li>{@link CommandResult#successMsg} means success message of command result</li>
     * <li>{@link CommandResult#errorMsg} means error message of command result</li>
     * </ul>
     */
    @MpaasClassInfo(BundleName = "iot-middleware-device", ExportJarName = "unknown", Level = "framework", Product = "基础组件")
    public static class CommandResult {

        /**
         * result of command
         **/
        public int result;
        /**
         * success message of command result
         **/
        public String successMsg;
        /**
         * error message of command result
         **/
        public String errorMsg;

        /**
         * Leaves successMsg and errorMsg null.
         */
        public CommandResult(int result) {
            this.result = result;
        }

        public CommandResult(int result, String successMsg, String errorMsg) {
            this.result = result;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }
}
