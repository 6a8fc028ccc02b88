/*
 * Keeps liked comment ids in one static set shared by every caller, living only as long as the
 * process.
 */
package com.app.micaihu.adapter;

import java.util.HashSet;
import java.util.Set;

/**
 * Ids of the comments liked while the app runs, so a list shows them liked when it is built again.
 */
public class PraiseRecord {

    private static final Set<String> praisedIds = new HashSet<>();

    public static Set<String> getPraisedIds() {
        return praisedIds;
    }
}
