package com.pelribex.printer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The app's Handler in the tests: keeps a copy of every message it gets.
 */
class AppHandler extends Handler {
    final List<Message> messages = new CopyOnWriteArrayList<>();

    AppHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        messages.add(Message.obtain(msg));
    }

    /**
     * The first message that matches, once it has come; runs the main looper while waiting.
     */
    Message await(Predicate<Message> match) {
        Message[] found = new Message[1];
        await(() -> (found[0] = messages.stream().filter(match).findFirst().orElse(null)) != null);
        return found[0];
    }

    Message await(int what, int arg1) {
        return await(m -> m.what == what && m.arg1 == arg1);
    }

    /**
     * The messages' codes in order, each as what or, for a state change, "1:" and the state.
     */
    String codes() {
        StringBuilder codes = new StringBuilder();
        for (Message m : messages) {
            codes.append(m.what == 1 ? "1:" + m.arg2 : String.valueOf(m.what)).append(' ');
        }
        return codes.toString().trim();
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
