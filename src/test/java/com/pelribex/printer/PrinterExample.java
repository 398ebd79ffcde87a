/*
 * Runs one whole printer session against a StandInPrinter on a loopback TCP port and prints every
 * message the app's Handler receives. It registers replies for the status, model and code page
 * requests, connects a ServiceManager through a NetworkPrinterDevice, sends a drawn image as
 * printer data, runs commands 3, 6 and 8, then disconnects. Each step blocks on app.await until
 * the message that follows it arrives, so the steps run strictly in order. The printer's byte
 * count is read only at the end, after the disconnect message.
 */
package com.pelribex.printer;

import static java.nio.charset.StandardCharsets.US_ASCII;

import android.graphics.Bitmap;
import android.os.Message;

import com.pelribex.printer.model.A11;
import com.pelribex.printer.stub.StandInPrinter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's example, the app's part: prints an image on the stand-in printer, asks for its
 * status, printer ID and code page, and prints every message the app's Handler gets. Run it with
 * mvn -q test -Dtest=PrinterExample (the normal test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterExample {

    @Test
    public void printAndAsk() throws Exception {
        try (StandInPrinter printer = new StandInPrinter()) {
            printer.answer(A11.REAL_TIME_PRINTER_STATUS, new byte[] {0x12});
            printer.answer(A11.PRINTER_ID_PRINTER_MODEL, "_A11\0".getBytes(US_ASCII));
            printer.answer(A11.PRINTER_ID_CODE_PAGE, "_PC437\0".getBytes(US_ASCII));

            AppHandler app = new AppHandler() {
                @Override
                public void handleMessage(Message msg) {
                    // A byte[] payload is printed as its length only, e.g. "384 bytes", rather
                    // than as an array reference.
                    Object obj = (msg.obj instanceof byte[]) ? ((byte[]) msg.obj).length + " bytes" : msg.obj;
                    System.out.println("what=" + msg.what + " arg1=" + msg.arg1 + " arg2=" + msg.arg2 + " obj=" + obj
                            + " name=" + msg.getData().getString("PRINTER.DEVICE.NAME"));
                    // Without this call the message would not reach AppHandler's own
                    // handleMessage.
                    super.handleMessage(msg);
                }
            };
            ServiceManager manager = new ServiceManager(
                    RuntimeEnvironment.getApplication(), app, PrinterModel.PRINTER_MODEL_A11);

            manager.connect(new NetworkPrinterDevice("stand-in", "127.0.0.1", printer.getPort(), 3000));
            app.await(m -> m.what == 1 && m.arg2 == 2);

            Bitmap image = BitmapManagerTest.drawBitmap(384, 96, 32, 16, 352, 80);
            manager.dataTransfer(BitmapManager.bitmapToPrinterData("A11", image, 384, 50, 24, false));
            app.await(m -> m.what == 17);

            // Each command's answer is awaited as what 16 with arg1 equal to the command number
            // before the next command is sent.
            manager.executeCmd(3, 0, null);
            app.await(16, 3);
            manager.executeCmd(6, 0, null);
            app.await(16, 6);
            manager.executeCmd(8, 0, null);
            app.await(16, 8);

            manager.disconnect();
            app.await(m -> m.what == 1 && m.arg2 == 0);
            System.out.println("the printer received " + printer.received().length + " bytes");
        }
    }
}
