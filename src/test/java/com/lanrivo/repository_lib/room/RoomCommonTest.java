/*
 * Exercises RoomCommon's learn-record storage on a worker thread and rethrows any failure on the
 * test thread. Records are upserted per question, queried per set, and deleted per set and for the
 * exam records.
 */
package com.lanrivo.repository_lib.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrivo.repository_lib.room.dao.LearnRecordDao;
import com.lanrivo.repository_lib.room.entity.LearnRecordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RoomCommonTest {

    /** The screens call Room off the main thread, as Room demands. */
    @Test
    public void learnRecordsAreUpsertedPerQuestionAndQueriedPerSet() throws Exception {
        // A one-slot array carries a failure out of the lambda, which can only capture effectively
        // final locals.
        Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                upsertAndQuery();
            } catch (Throwable t) {
                failure[0] = t;
            }
        });
        worker.start();
        // join makes the test wait for the worker, so the failure slot is read only after the
        // worker is done.
        worker.join();
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
    }

    private void upsertAndQuery() {
        RoomCommon.updateLearnRecordDb(new LearnRecordBean(11, false, 2, 9101, false));
        RoomCommon.updateLearnRecordDb(new LearnRecordBean(12, true, 1, 9101, false));
        // A second write for question 11 replaces the first. Set 9101 therefore holds 2 rows
        // rather than 3, and question 11's row holds the later answer and pick 4.
        RoomCommon.updateLearnRecordDb(new LearnRecordBean(11, true, 4, 9101, false));
        RoomCommon.updateLearnRecordDb(new LearnRecordBean(13, false, 8, 9401, true));

        LearnRecordDao dao = RoomCommon.getLearnRecordDao();
        List<LearnRecordBean> set = dao.queryClassifyIdList(9101);
        assertEquals(2, set.size());
        for (LearnRecordBean bean : set) {
            if (bean.getQuestionId() == 11) {
                assertTrue(bean.isRight());
                assertEquals(4, bean.getItemPick());
            }
        }
        assertEquals(1, dao.queryExamLearnRecordError().size());

        dao.deleteLearnRecord(9101);
        assertTrue(dao.queryClassifyIdList(9101).isEmpty());
        // After set 9101 is deleted, only question 13's record is left, so this delete reports 1
        // row.
        assertEquals(1, dao.deleteExamLearnRecord());
        assertFalse(dao.findQuestionId(13) > 0);
    }
}
