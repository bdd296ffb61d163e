package com.evlerio.yxb;

import com.evlerio.server.BackEnd;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * README's start command, not a test: starts the server stand-in, launches the app in its host
 * (Robolectric) as Android's launcher does, and prints the screen that shows and its texts. Then
 * it reads steps from standard input, one a line, and prints the screen after each:
 * "type ID TEXT", "click ID-OR-TEXT", "hold ID-OR-TEXT" (a long press), "drag ID DY" (a finger
 * drags the view by DY pixels), "photo" (the camera or album answers), "scan TEXT" (the camera
 * shows the scanner a QR code of TEXT, where "\n" is a new line), "back", "launch" (start the
 * app again), "#..." (a remark). The phone has a common screen of 360 by 640 dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        BackEnd backEnd = BackEnd.start();
        try {
            Device device = Device.launch();
            System.out.println(device.screen());
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                String[] step = line.split("\\s+", 3);
                try {
                    if (step[0].equals("type") && step.length == 3) {
                        device.type(step[1], step[2]);
                    } else if (step[0].equals("click") && step.length > 1) {
                        device.click(line.substring("click".length()).trim());
                    } else if (step[0].equals("hold") && step.length > 1) {
                        device.hold(line.substring("hold".length()).trim());
                    } else if (step[0].equals("drag") && step.length == 3) {
                        device.drag(step[1], Float.parseFloat(step[2]));
                    } else if (step[0].equals("photo")) {
                        device.photo();
                    } else if (step[0].equals("scan") && step.length > 1) {
                        device.scan(line.substring("scan".length()).trim().replace("\\n", "\n"));
                    } else if (step[0].equals("back")) {
                        device.back();
                    } else if (step[0].equals("launch")) {
                        device.launchAgain();
                    } else {
                        System.out.println("steps: type ID TEXT | click ID-OR-TEXT | hold ID-OR-TEXT | drag ID DY | photo | scan TEXT | back | launch");
                        continue;
                    }
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                }
                System.out.println(device.screen());
            }
        } finally {
            backEnd.stop();
        }
    }
}
