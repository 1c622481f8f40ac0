/*
 * Wraps a follow-up history reply: data holds one FollowUpHistory per follow-up, or null when the
 * reply has none.
 */
package com.example.pritam.crmclient.model;

import java.util.List;

public class FollowUpHistoryResponse {

    private List<FollowUpHistory> data;

    public List<FollowUpHistory> getData() {
        return data;
    }
}
