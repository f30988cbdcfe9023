/*
 * Runs the Regions MIDlet inside a headless MicroEmulator and drives it like a user would: it
 * fills form fields, presses commands by their label, sends key releases and then checks what the
 * display shows. Each test launches the emulator afresh in start. Every step that queues work for
 * the phone is followed by waitForEvents, which blocks until an empty task queued behind that work
 * has run. The tests read the MIDlet's own fields and the about canvas's scroll state directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Enumeration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;
import org.microemu.device.ui.CommandUI;

// Запускает Regions в MicroEmulator, как телефон, и нажимает его команды и клавиши
public class RegionsTest {

    Regions midlet;
    DisplayAccess display;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "Regions"});
        // getInstance is read straight after main returns, so the launch has already created the
        // MIDlet here.
        midlet = Regions.getInstance();
        display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
        waitForEvents();
    }

    // Ждем, пока очередь событий телефона дойдет до r
    void onEventThread(final Runnable r) throws InterruptedException {
        // The latch is released by the queued task itself. callSerially runs it after the events
        // queued before it, so once it fires that earlier work is done.
        final CountDownLatch done = new CountDownLatch(1);
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                r.run();
                done.countDown();
            }
        });
        // await returns false after ten seconds, so a stuck queue fails the test instead of
        // hanging it.
        assertTrue("очередь событий стоит", done.await(10, TimeUnit.SECONDS));
    }

    void waitForEvents() throws InterruptedException {
        onEventThread(new Runnable() {
            public void run() {}
        });
    }

    // Нажимаем команду текущего экрана по ее надписи
    void press(String label) {
        Displayable current = display.getCurrent();
        // Only commands of the screen now shown are searched, and the first one whose label
        // matches exactly, case included, is invoked.
        Enumeration e = display.getCurrentUI().getCommandsUI().elements();
        while (e.hasMoreElements()) {
            Command c = ((CommandUI) e.nextElement()).getCommand();
            if (c.getLabel().equals(label)) {
                display.commandAction(c, current);
                return;
            }
        }
        throw new AssertionError("нет команды " + label);
    }

    /**
     * Both fields are set directly, without key input. The wait lets the Ok handler finish before
     * the caller asserts.
     */
    void ok(String code, String region) throws InterruptedException {
        midlet.codeField.setString(code);
        midlet.regionField.setString(region);
        press("Ok");
        waitForEvents();
    }

    void assertNothingFound() {
        // Throws ClassCastException if the current screen is not an Alert.
        Alert alert = (Alert) display.getCurrent();
        assertEquals("Ошибка!", alert.getTitle());
        assertEquals("Ничего не найдено!", alert.getString());
    }

    @Test
    public void startShowsFormWithBothLists() {
        assertSame(midlet.form, display.getCurrent());
        assertEquals("Регионы", midlet.form.getTitle());
        assertEquals("Код региона:", midlet.codeField.getLabel());
        assertEquals("Регион:", midlet.regionField.getLabel());
        assertTrue(midlet.codes.size() > 80);
        // Equal sizes keep each code paired with the region at the same index.
        assertEquals(midlet.codes.size(), midlet.regions.size());
        // Последняя строка без перевода строки тоже в списке
        assertEquals("77", midlet.loadList("nonewline").lastElement());
    }

    @Test
    public void codeGivesRegion() throws Exception {
        ok("1", "");
        // The entered "1" comes back as "01", so the code field is rewritten with the stored code.
        assertEquals("01", midlet.codeField.getString());
        assertEquals("Республика Адыгея", midlet.regionField.getString());
    }

    @Test
    public void partOfNameInAnyCaseGivesCodeAndFullName() throws Exception {
        ok("", "пЕТЕРбург");
        assertEquals("78", midlet.codeField.getString());
        assertEquals("Санкт-Петербург", midlet.regionField.getString());
    }

    @Test
    public void unknownCodeOrEmptyFieldsGiveAlert() throws Exception {
        ok("555", "");
        assertNothingFound();
        // Returns from the alert to the form before the second lookup.
        midlet.showForm();
        waitForEvents();
        ok("", "");
        assertNothingFound();
    }

    @Test
    public void aboutScrollsCreditsAndGoesBack() throws Exception {
        press("О");
        waitForEvents();
        final AboutCanvas about = (AboutCanvas) display.getCurrent();
        onEventThread(new Runnable() {
            public void run() {
                // Paints once into an off-screen image of the canvas size, on the event thread.
                // The layout fields read below are only checked after this paint.
                about.paint(Image.createImage(about.getWidth(), about.getHeight()).getGraphics());
            }
        });
        // Twenty presses are more than five lines need, so they test that scrolling stops.
        for (int i = 0; i < 20; i++) {
            display.keyReleased(about.getKeyCode(Canvas.DOWN));
        }
        waitForEvents();
        // Конец пяти строк - внизу экрана, дальше не листается
        int end = about.top + (about.offset + 5) * about.lineHeight;
        // With top 10, lineHeight 15 and height 100, the end must lie in (85, 100]: offset 1 gives
        // 10 + 6 * 15 = 100.
        assertTrue("конец титров: " + end, end <= about.height && end > about.height - about.lineHeight);
        for (int i = 0; i < 20; i++) {
            display.keyReleased(about.getKeyCode(Canvas.UP));
        }
        waitForEvents();
        // Up presses stop at offset 0 and go no lower.
        assertEquals(0, about.offset);
        press("Назад");
        waitForEvents();
        assertSame(midlet.form, display.getCurrent());
    }

    @Test
    public void exitEndsMidletAndHostTakesOver() throws Exception {
        press("Выход");
        assertNull(Regions.getInstance());
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
    }
}
