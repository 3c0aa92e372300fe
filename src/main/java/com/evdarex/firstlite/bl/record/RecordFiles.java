/*
 * Deletes the files of one recording: the named file, the same name with ".wav" appended, and a
 * text file named by swapping the extension.
 */
package com.evdarex.firstlite.bl.record;

import android.text.TextUtils;

import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.utils.common.FileUtils3;
import com.evdarex.firstlite.utils.log.Logger;

public class RecordFiles {

    /**
     * 清除录音 -录制文件
     */
    public static void deleteRecordFile(AudioFile file) {
        if (file != null && file.getFileName() != null) {
            file.getFileName();
            String fileNameStr = file.getFileName();
            FileUtils3.deleteFile(fileNameStr);
            FileUtils3.deleteFile(fileNameStr + ".wav");

            if (!TextUtils.isEmpty(fileNameStr)) {
                // If the name has no ".lyb", replace returns it unchanged and this call targets
                // the file already deleted above.
                FileUtils3.deleteFile(fileNameStr.replace(".lyb", ".txt"));
            }
        } else {
            Logger.warn("", "deleteRecordFile null");
        }
    }
}
