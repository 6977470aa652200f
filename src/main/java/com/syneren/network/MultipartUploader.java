/*
 * Upload contract taking five file paths, a type, a username, params and a URL, returning the
 * response text.
 */
package com.syneren.network;

import java.util.Map;

public interface MultipartUploader {

    String upload(String file1Path, String file2Path,String file3Path,String file4Path,String file5Path,String type,String username,Map<String, String> params, String urlPath) throws Exception;
}
