/*
 * Drives ArchivesTask and QueryAllArchivesTask through save, read and list, and checks what
 * reaches the listener callbacks, which the test class implements itself. Each callback appends
 * one formatted string to results. run clears that list, starts one operation and returns the
 * first string, so each assertion compares a single outcome such as "ok id title content", "list
 * [...]" or "failed code msg". Before each test, signIn sets the context, the game id and an
 * encoded saved user state.
 */
package com.m3839.sdk.archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.m3839.sdk.TestHelper;
import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2AllArchivesListener;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.util.PreferencesUtils;
import com.m3839.sdk.stubs.SdkServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Cloud archives: save, read and list against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchivesTest extends TestHelper implements HykbV2ArchivesListener, HykbV2AllArchivesListener {
    /**
     * Only the three callbacks fill this list, in the order results arrive. run clears it before
     * each operation, so results.get(0) is the first outcome that arrives after that operation
     * starts.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void signIn() {
        GlobalManager.getInstance().setContext(game);
        CommonMananger.getInstance().setHykbGameId("9001");
        // Going by PaidCheckVerifyTest, which expects "42|1|token-42" for user 42, the state is
        // laid out as id|type|token. Here that is user 42, type 1, token t, Base64-encoded.
        PreferencesUtils.saveUserState(game, EncryptHelper.b64Encode("42|1|t"));
    }

    @Test
    public void saveThenReadBack() throws Exception {
        assertEquals("ok 1 第一章 {\"level\":3}", run(new ArchivesTask(archives(1, "第一章", "{\"level\":3}"))::saveArchives));
        // This read object carries only the id. Its title and content must come back from the
        // read, since nothing else sets them.
        HykbV2GameArchives read = archives(1, null, null);
        assertEquals("ok 1 第一章 {\"level\":3}", run(new ArchivesTask(read)::readArchives));
        // The raw content bytes decode as UTF-8 to the same JSON text that was saved.
        assertEquals("{\"level\":3}", new String(read.getArchivesContentBytes(), "UTF-8"));
    }

    @Test
    public void largeSaveGoesThroughTheFile() throws Exception {
        // A new char array starts as all '\0', and replace turns every one into the same
        // character. That makes the content SdkServer.INLINE_LIMIT + 1 = 65 characters, one over
        // the inline limit.
        String content = new String(new char[SdkServer.INLINE_LIMIT + 1]).replace('\0', '存');
        assertEquals("ok 2 大存档 " + content, run(new ArchivesTask(archives(2, "大存档", content))::saveArchives));
        // The oversized save is expected to leave a local file at the path derived from the id and
        // the content.
        assertTrue(new File(ArchivePaths.getArchiveFilePath(2, content)).exists());
        // The read must still return all 65 characters, even though the content was over the
        // inline limit.
        assertEquals("ok 2 大存档 " + content, run(new ArchivesTask(archives(2, null, null))::readArchives));
    }

    @Test
    public void listsSavedArchives() throws Exception {
        HykbV2GameArchives query = archives(0, null, null);
        // The same id-0 query object is used for both listings. Before any save the list is empty
        // and prints as [].
        assertEquals("list []", run(new QueryAllArchivesTask(query)::queryAllArchives));
        run(new ArchivesTask(archives(1, "一", "a"))::saveArchives);
        run(new ArchivesTask(archives(2, "二", "b"))::saveArchives);
        // Entries come back in id order as "id title". onSuccess(List) also asserts that each
        // entry has a positive update time.
        assertEquals("list [1 一, 2 二]", run(new QueryAllArchivesTask(query)::queryAllArchives));
    }

    @Test
    public void rateLimitAndFailures() throws Exception {
        ArchivesTask task = new ArchivesTask(archives(3, "三", "c"));
        assertEquals("ok 3 三 c", run(task::saveArchives));
        // Saving again right after a success is refused with 103 and its message, not a second ok.
        assertEquals("failed 103 操作过于频繁", run(task::saveArchives));
        assertEquals("failed 2004 archive not found", run(new ArchivesTask(archives(9, null, null))::readArchives));

        // Points the archive host at loopback port 1. The test expects the failed connection to
        // surface as code -4000.
        GlobalManager.getInstance().getApiConfig().apiSDKArchiveHost().currentHost = "http://127.0.0.1:1/";
        assertTrue(run(new ArchivesTask(archives(3, "三", "d"))::saveArchives).startsWith("failed -4000"));
        // The per-id lock in ArchiveCache is read-write, going by isWriteLocked and
        // getReadLockCount. A failed save must not leave it write-locked.
        assertFalse(ArchiveCache.getInstance().locks.get(3).isWriteLocked());
        assertTrue(run(new ArchivesTask(archives(3, null, null))::readArchives).startsWith("failed -4000"));
        // A failed read must likewise leave no read lock held on id 3.
        assertEquals(0, ArchiveCache.getInstance().locks.get(3).getReadLockCount());

        // This read is started without waiting for its result. The save on the next line is
        // expected to be refused with 103, and that refusal arrives first.
        new ArchivesTask(archives(3, null, null)).readArchives();
        assertEquals("failed 103 操作过于频繁", run(new ArchivesTask(archives(3, "三", "e"))::saveArchives));
        // Also waits for the read's own result, which arrives after the 103, so both outcomes are
        // in before the test ends.
        idleUntil(() -> results.size() == 2);
    }

    /**
     * All three listeners are this test, so whichever callback a task invokes lands in results.
     * Reads and queries pass null title and content.
     */
    private HykbV2GameArchives archives(int id, String title, String content) {
        HykbV2GameArchives archives = new HykbV2GameArchives();
        archives.setArchivesId(id);
        archives.setArchivesTitle(title);
        archives.setArchivesContent(content);
        archives.setSaveListener(this);
        archives.setReadListener(this);
        archives.setQueryListener(this);
        return archives;
    }

    /**
     * Relies on idleUntil returning only once a result exists; on an empty list, results.get(0)
     * would throw.
     */
    private String run(Runnable operation) throws Exception {
        results.clear();
        operation.run();
        idleUntil(() -> !results.isEmpty());
        return results.get(0);
    }

    @Override
    public void onSuccess(HykbV2GameArchives archives) {
        results.add("ok " + archives.getArchivesId() + " " + archives.getArchivesTitle() + " " + archives.getArchivesContent());
    }

    @Override
    public void onSuccess(List<HykbV2GameArchives> list) {
        List<String> items = new ArrayList<>();
        for (HykbV2GameArchives archives : list) {
            assertTrue(archives.getUpdateTime() > 0);
            items.add(archives.getArchivesId() + " " + archives.getArchivesTitle());
        }
        results.add("list " + items);
    }

    @Override
    public void onFailed(int code, String msg) {
        results.add("failed " + code + " " + msg);
    }
}
