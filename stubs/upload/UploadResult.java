// Stand-in for the HLog SDK's upload.UploadResult: the HTTP status code of an upload and the
// response body the server sent back.
package upload;

public class UploadResult {
    private final int code;
    private final String body;

    public UploadResult(int code) {
        this(code, "");
    }

    public UploadResult(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        return "UploadResult(code=" + code + ", body=" + body + ")";
    }
}
