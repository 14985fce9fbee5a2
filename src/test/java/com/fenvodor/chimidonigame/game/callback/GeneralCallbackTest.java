/*
 * Checks how the profile callback sorts replies. A Recorder subclass of the profile callback
 * stores whichever handler fires and raises a done flag. fetchProfile starts a request through
 * UserHelper and polls that flag, so each test reads the outcome synchronously. The tests drive
 * three outcomes: a normal reply, a failure injected on the server, and a port with nothing
 * listening.
 */
package com.fenvodor.chimidonigame.game.callback;

import com.fenvodor.chimidonigame.game.ServerTest;
import com.fenvodor.chimidonigame.game.api.UserHelper;
import com.fenvodor.chimidonigame.game.dto.BaseResponseDto;
import com.fenvodor.chimidonigame.game.dto.ProfileDto;
import com.fenvodor.chimidonigame.game.state.AppConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The callbacks sort replies: a 2xx body to handleSuccess, a server error with its own code and
 * message, and a failed connection as a local error, to handleError.
 */
public class GeneralCallbackTest extends ServerTest {

    /**
     * Fields are volatile so the polling in waitUntil sees the writes, whatever thread the handler
     * runs on. done is written after the result, so a true flag means the result field is already
     * set.
     */
    static class Recorder extends UserMyInfoCallback {
        volatile ProfileDto success;
        volatile BaseResponseDto error;
        volatile boolean done;

        @Override
        public void handleSuccess(ProfileDto result) {
            success = result;
            done = true;
        }

        @Override
        public void handleError(BaseResponseDto error) {
            this.error = error;
            done = true;
        }
    }

    /**
     * Returns only after one of the two handlers has run; if neither runs, the wait in waitUntil
     * is what ends the test.
     */
    private Recorder fetchProfile() {
        Recorder recorder = new Recorder();
        UserHelper.getInstance(RuntimeEnvironment.getApplication()).fetchProfile(recorder);
        waitUntil(() -> recorder.done);
        return recorder;
    }

    @Test
    public void successAndServerErrorsAreSortedByStatus() {
        // signIn returns the server-side user, so setting points here changes what the next
        // /users/me reply carries; getPoints returns it as the string "90".
        signIn("09121234567").points = 90;

        Recorder ok = fetchProfile();
        assertNull(ok.error);
        assertEquals("90", ok.success.getPoints());

        // Only the next /users/me call fails. The code -5 and the message come from the server's
        // error body, not from the client.
        server.failNext("/users/me");
        Recorder failed = fetchProfile();
        assertNull(failed.success);
        assertEquals(-5, failed.error.getCode());
        assertEquals("خطای سرور", failed.error.getMessage());
    }

    @Test
    public void unreachableServerIsALocalError() throws Exception {
        signIn("09121234567");
        int closedPort;
        // Port 0 lets the OS pick a free port, and the socket closes when the try block ends. A
        // later connection to that port is refused, and the callback turns that into CODE_ERROR.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        AppConfig.serverUrl = "http://127.0.0.1:" + closedPort + "/";

        Recorder failed = fetchProfile();
        assertNull(failed.success);
        assertEquals(BaseResponseDto.CODE_ERROR, failed.error.getCode());
    }
}
