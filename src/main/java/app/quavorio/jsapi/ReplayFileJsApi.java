/*
 * Lets JS save and read back files in the app cache directory, limited to the names in
 * allowedFileNames. Both methods reject other names with -1, resolve the name inside
 * context.getCacheDir(), and turn any exception into -1. Saving overwrites the file with
 * request.data, and reading returns the text wrapped as {"data": ...}.
 */
package app.quavorio.jsapi;

import android.content.Context;

import app.belnovio.FileJsApi;
import app.belnovio.FileReadRequest;
import app.belnovio.FileSaveRequest;

import com.alipay.iot.framework.tiny.api.jsapi.BaseCubeJsApi;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * cache 目录下 {@code replay.json} 文件的读写。
 */
@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class ReplayFileJsApi extends FileJsApi {

    /**
     * This is an exact-match whitelist in a fixed-size list. Names such as "../replay.json", or a
     * null name, fail contains() and never reach the file system.
     */
    public static final List<String> allowedFileNames = Arrays.asList(
            "replay.json"
    );

    // 为了获取 cache 目录，故需要 context 变量
    public Context context;

    public ReplayFileJsApi(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    public void performSave(FileSaveRequest request, JSONObject params, BaseCubeJsApi.AsyncCallback<?> asyncCallback) {
        if (!allowedFileNames.contains(request.fileName)) {
            asyncCallback.errorCallback(-1);
            return;
        }

        try {
            File file = new File(context.getCacheDir(), request.fileName);
            OutputStreamWriter outputStreamWriter =
                    new OutputStreamWriter(new FileOutputStream(file));
            outputStreamWriter.write(request.data);
            outputStreamWriter.close();
            asyncCallback.successCallback(new JSONObject().toString());
        } catch (Exception e) {
            asyncCallback.errorCallback(-1);
        }
    }

    @Override
    public void performRead(FileReadRequest request, JSONObject params, BaseCubeJsApi.AsyncCallback<?> asyncCallback) {
        if (!allowedFileNames.contains(request.fileName)) {
            asyncCallback.errorCallback(-1);
            return;
        }

        try {
            File file = new File(context.getCacheDir(), request.fileName);
            InputStreamReader inputStreamReader =
                    new InputStreamReader(new FileInputStream(file.getAbsolutePath()));
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a leading newline, so stored text "a\nb\n" is returned as
                // "\na\nb". Line ends are normalised and the result starts with a newline.
                stringBuilder.append("\n").append(line);
            }
            inputStreamReader.close();
            String result = stringBuilder.toString();

            JSONObject data = new JSONObject();
            data.put("data", result); // 内容字段名写死叫 data
            asyncCallback.successCallback(data.toString());
        } catch (Exception e) {
            // A missing file is reported as -1, the same as any read or JSON error.
            asyncCallback.errorCallback(-1);
        }

    }
}
