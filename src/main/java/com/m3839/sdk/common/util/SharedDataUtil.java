/*
 * Gives the current account's id without needing a Context from the caller, using the one
 * GlobalManager holds.
 */
package com.m3839.sdk.common.util;

import com.m3839.sdk.common.EncryptHelper;
import com.m3839.sdk.common.GlobalManager;

public final class SharedDataUtil {

    /**
     * The id (field 0 of id|type|token) of the current account's saved state; null when none.
     */
    public static String getUserId() {
        String state = PreferencesUtils.getString(GlobalManager.getInstance().getContext(), PreferencesUtils.KEY_USER_STATE);
        if (StringUtils.isEmpty(state)) {
            return null;
        }
        // A state decoding to "42|1|tok" splits into ["42","1","tok"] and gives "42"; the pipe is
        // escaped because split takes a regex.
        return EncryptHelper.b64Decode(state).split("\\|")[0];
    }
}
