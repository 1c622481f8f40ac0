/*
 * Wraps the manager list reply: data holds one GetManagerDetails per account, or null when the
 * reply has none.
 */
package com.example.pritam.crmclient.model;

import java.util.List;

public class GetManagerDetailsResponse {

    private List<GetManagerDetails> data;

    public List<GetManagerDetails> getData() {
        return data;
    }
}
