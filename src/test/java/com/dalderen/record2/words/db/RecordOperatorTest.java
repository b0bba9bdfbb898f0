/*
 * Runs RecordOperator through a full cycle on a store cleared first. It adds two records, reads
 * them back in insertion order, and updates one name. It then deletes the other and checks that
 * queryById looks records up by file path.
 */
package com.dalderen.record2.words.db;

import com.dalderen.record2.words.ui.home.entity.RecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class RecordOperatorTest {

    @Test
    public void addsReadsUpdatesAndDeletesByPath() {
        RecordOperator store = RecordOperator.getInstance();
        // The singleton store may hold rows from earlier runs, so it is emptied before counting.
        store.deleteAll();
        store.addOneRecord(record(7, "/music/a.mp3", "会议"));
        store.addOneRecord(record(8, "/music/b.mp3", "课堂"));
        List<RecordBean> all = store.readAll();
        assertEquals(2, all.size());
        // Expects readAll to return records in insertion order.
        assertEquals("会议", all.get(0).recordName);
        assertEquals("/music/b.mp3", all.get(1).filePath);

        store.update(record(7, "/music/a.mp3", "周会"));
        // deleteById receives a whole RecordBean, built here with the same id and path as the
        // stored one.
        store.deleteById(record(8, "/music/b.mp3", "课堂"));
        all = store.readAll();
        assertEquals(1, all.size());
        // queryById takes the file path, and gives null for a path whose record was deleted.
        assertEquals("周会", store.queryById("/music/a.mp3").recordName);
        assertNull(store.queryById("/music/b.mp3"));
    }

    private static RecordBean record(int id, String path, String name) {
        RecordBean bean = new RecordBean();
        bean.id = id;
        bean.filePath = path;
        bean.recordName = name;
        return bean;
    }
}
