/*
 * Wraps the notification list reply: data holds one ShowNotification per message, or null when the
 * reply has none.
 */
package com.example.pritam.crmclient.model;

import java.util.List;

public class ShowNotificationResponseModel {

    private List<ShowNotification> data;

    public List<ShowNotification> getData() {
        return data;
    }
}
