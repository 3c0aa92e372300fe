package com.evdarex.firstlite.utils.database.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.evdarex.firstlite.data.bean.AudioFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/** A recording's row in audio_info is stored, found by its name, renamed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class RecordInfoAdapterTest {

    @Test
    public void recordingRowLivesInAudioInfo() {
        // the app keeps its database on the card
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The row's fields below are what the queries read back: remark_name is searched and the
        // file name is returned.
        RecordInfoAdapter adapter = RecordInfoAdapter.getInstance(RuntimeEnvironment.getApplication());
        AudioFile audio = new AudioFile();
        audio.setFileId("f1");
        audio.setFileName("/sdcard/f1.lyb");
        audio.setRemarkName("会议一");
        audio.setStartDate(1000L);
        audio.setStatus('1');
        assertTrue(adapter.insertRecord(audio));

        // Type 1 finds the row and type 2 finds none, so the query filters on type as well as on
        // the remark.
        List<AudioFile> found = adapter.queryByRemarkAndType("会议一", 1);
        assertEquals(1, found.size());
        assertEquals("/sdcard/f1.lyb", found.get(0).getFileName());
        assertEquals(0, adapter.queryByRemarkAndType("会议一", 2).size());

        // Columns are named as stored; after the rename the old remark finds nothing.
        assertTrue(adapter.updateInfo("f1", "remark_name", "会议二"));
        assertEquals(0, adapter.queryByRemarkAndType("会议一", 1).size());
        // A part of the new remark is enough to find the row.
        assertEquals(1, adapter.searchByName("议二").size());

        assertTrue(adapter.deleteRecordAndNotify(found.get(0), false));
        // the database is the process's own (on the card): other tests' recordings may stand in it
        assertEquals(0, adapter.searchByName("议二").size());
    }
}
