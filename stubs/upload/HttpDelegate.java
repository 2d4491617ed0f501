// Stand-in for the HLog SDK's upload transport interface (upload.HttpDelegate): the app hands the
// log SDK an object that posts a code or a zipped log file to a URL and fetches the trace config.
package upload;

import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;

public interface HttpDelegate {
    UploadResult uploadCode(String urlString);

    UploadResult uploadFile(String urlString, File zipFile);

    UserTraceConfigDto checkUpload(String urlString);
}
