package com.syronix.airclass.live.plugin.mic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.syronix.lcs.LcsMessageService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MicMessageHandlerTest {
    @Test
    public void forwardsMicMessagesOfTheLongConnection() throws Exception {
        MicRoom room = new MicRoom();
        MicMessageHandler handler = new MicMessageHandler(room.plugin);
        assertEquals("[15008, 15009, 15017, 15015, 15011, 15012, 15019, 15003, 15007, 15020, 15018, 15016, 31033]", Arrays.toString(handler.getRegisterCode()));
        assertFalse(handler.shouldDelay(15008));

        LcsMessageService service = LcsMessageService.getInstance();
        service.connect("{}");
        service.send(15008, new JSONObject("{\"msg_id\":77,\"data\":{}}"));
        service.send(15001, new JSONObject("{\"msg_id\":78,\"data\":{}}"));
        assertEquals("[message 15008]", room.heard.toString());
        assertEquals(15008, room.plugin.signo);
        assertEquals(77, room.plugin.msgId);
    }
}
