/*
 * Base for archive operations. It keeps the archives object they act on and a per-type timestamp
 * map that throttles each operation type to one call every 3000 ms.
 */
package com.m3839.sdk.archives;

import com.m3839.sdk.archives.v2.HykbV2GameArchives;
import com.m3839.sdk.archives.v2.listener.HykbV2ArchivesListener;

import java.util.HashMap;

/**
 * 存档操作, 勾连保存, 读取档等操作
 */
public abstract class ArchiveTaskBase {
    public HashMap<Integer, Long> lastOpTimes = new HashMap<>();
    public HykbV2GameArchives archives;

    public ArchiveTaskBase(HykbV2GameArchives archives) {
        this.archives = archives;
    }

    /**
     * 频率控制, 避免用户频繁请求
     *
     * @param operationType 操作类型标识 (可使用常量)
     * @param listener      回调接口
     * @return true表示触发频率限制, false表示可以继续操作
     */
    public final boolean isRateLimited(int operationType, HykbV2ArchivesListener listener) {
        long currentTime = System.currentTimeMillis();

        Long lastOpTime = null;
        if (lastOpTimes.containsKey(operationType)) {
            lastOpTime = lastOpTimes.get(operationType);
        }
        lastOpTime = lastOpTime == null ? 0 : lastOpTime;
        // Example: an allowed call at t=10000 stores 10000; a call at t=11200 gives 1200 < 3000,
        // fails with 103 and keeps the stored time, so calls pass again from t=13000. A first call
        // compares against 0.
        if ((currentTime - lastOpTime) < 3000L) {
            if (listener != null) {
                listener.onFailed(103, "操作过于频繁");
            }
            return true;
        }

        // 更新最后一次操作时间
        lastOpTimes.put(operationType, currentTime);
        return false;
    }

}
