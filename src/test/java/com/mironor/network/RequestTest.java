package com.mironor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mironor.Api;
import com.mironor.App;
import com.mironor.beans.ApiResponse;
import com.mironor.beans.TicketBean;
import com.mironor.network.callback.TicketCallback;
import com.mironor.network.request.RegisterRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    @Before
    public void startStub() {
        Api.stub();
    }

    static class Ticket extends TicketCallback {
        TicketBean data;
        ApiResponse<TicketBean> error;

        @Override
        public void handleData(TicketBean data) {
            this.data = data;
        }

        @Override
        public void handleResponse(ApiResponse<TicketBean> response) {
            error = response;
        }
    }

    @Test
    public void registerCreatesTheUser() {
        final Ticket callback = new Ticket();
        new RegisterRequest(App.getContext(), callback).register(Api.picture(0xff00ff00), "Lin", 1, 20);
        Api.waitFor(() -> callback.data != null || callback.error != null);
        assertNotNull(callback.data);
        assertEquals("Lin", Api.stub().user(callback.data.getUser().getUuid()).getString("name"));
    }
}
