package gui;

import static org.junit.jupiter.api.Assumptions.assumeFalse;

import company.Company;

import fenviTec.DataBaseHandler;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import utils.Constants;

/**
 * Sets the statics the program sets at start on a new data folder, and answers the modal dialogs
 * that the handlers open, as a user would.
 */
public class TestEnv {

	/** The folder a file chooser is answered with; null closes it. */
	public static volatile File chosenFile;
	/** The colour a colour chooser is answered with; null closes it. */
	public static volatile Color chosenColor;
	/** Every modal dialog that was answered, in order. */
	public static final List<Window> answered = new CopyOnWriteArrayList<>();
	/** The messages of the answered option panes, in order. */
	public static final List<String> messages = new CopyOnWriteArrayList<>();
	private static Thread answering;

	public static void start(Path dataFolder) {
		// The trailing separator is needed because makeCompany appends the company name straight
		// to this path.
		Constants.osUsersHomePath = dataFolder.toString() + File.separator;
		AppFrameEntryPoint.dbPath = null;
		// Set before getBundle, which picks the bundle for the default locale, so texts looked up
		// by key are the English ones.
		Locale.setDefault(Locale.ENGLISH);
		AppFrameEntryPoint.rsBundle_Language = ResourceBundle.getBundle("lang/langBundle");
		AppFrameEntryPoint.appProps = new Properties();
		new AppFrameEntryPoint().loadProps();
		chosenFile = null;
		chosenColor = null;
		answered.clear();
		messages.clear();
	}

	/** Creates a company as the create dialog does and makes it the active one. */
	public static String makeCompany(String name) {
		new Company(name, "DE123456789", "Hauptstrasse", "1", "10115", "Berlin", "DE", "Demo Bank",
				"DE89370400440532013000", "COBADEFFXXX", "030 123", "info@firm.example", "Max", "Muster", "27/123", "", "");
		// The database file is the data folder plus name plus ".db"; for example, "Firm" gives
		// "<folder>/Firm.db".
		new Company().setAvtiveCompany(Constants.osUsersHomePath + name + ".db");
		return Company.active_DBFile;
	}

	/** Stores an invoice row for a customer as the invoice dialog does, with any file as the PDF. */
	public static void storeInvoice(String invNum, String custId) throws Exception {
		// Any bytes will do for the PDF; the file is named after the invoice number with ".bin".
		Path pdf = Files.writeString(Path.of(Constants.osUsersHomePath + invNum + ".bin"), "pdf");
		HashMap<String, String> form = new HashMap<>(Map.of("invState", "1", "invoiceNum", invNum, "invoiceDate", "2026-01-02",
				"deliverDate", "", "payDate", "", "totalInclVat", "11.90", "totalExclVat", "10.00", "totalVat", "1.90"));
		new DataBaseHandler().insertDataToTableInvoices(Company.active_DBFile, new HashMap<>(Map.of("id", custId, "mail", "c@x.example")),
				new HashMap<>(), form, pdf.toString(), null);
	}

	/** GUI tests need a display; .ci/run gives them one. */
	public static void needDisplay() {
		// A headless run skips the test instead of failing it.
		assumeFalse(GraphicsEnvironment.isHeadless(), "no display");
		// The answering thread is started only once per JVM; later calls only check for a display.
		if (answering == null) {
			// a window that stays displayable keeps the event thread from shutting down between tests
			new Frame().addNotify();
			answering = new Thread(TestEnv::answerDialogs);
			// Daemon, so the endless loop does not keep the JVM alive after the tests.
			answering.setDaemon(true);
			answering.start();
		}
	}

	/** Closes the windows a test opened. */
	public static void closeWindows() {
		// Only visible frames are closed, so the hidden frame from needDisplay stays and keeps the
		// event thread up.
		for (Frame f : Frame.getFrames())
			if (f.isVisible())
				f.dispose();
	}

	/**
	 * Polls every 50 ms and records each modal dialog only once, though it sees the dialog on many
	 * passes. A dialog with an empty content pane gets null content and is disposed.
	 */
	private static void answerDialogs() {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && ((JDialog) w).isModal() && w.isShowing()) {
					Container pane = ((JDialog) w).getContentPane();
					Component content = pane.getComponentCount() > 0 ? pane.getComponent(0) : null;
					if (!answered.contains(w)) {
						if (content instanceof JOptionPane)
							messages.add(String.valueOf(((JOptionPane) content).getMessage()));
						answered.add(w);
					}
					// Several passes may queue an answer before the dialog closes. The isShowing
					// check turns the later ones into no-ops.
					SwingUtilities.invokeLater(() -> {
						if (!w.isShowing())
							return;
						// A null chosenFile or chosenColor falls through to dispose, as if the
						// user closed the chooser.
						if (content instanceof JFileChooser && chosenFile != null) {
							((JFileChooser) content).setSelectedFile(chosenFile);
							((JFileChooser) content).approveSelection();
						} else if (content instanceof JColorChooser && chosenColor != null) {
							((JColorChooser) content).setColor(chosenColor);
							List<AbstractButton> ok = new ArrayList<>();
							collect(w, UIManager.getString("ColorChooser.okText"), ok);
							// Throws IndexOutOfBoundsException if no button shows the look and
							// feel's OK text.
							ok.get(0).doClick();
						} else {
							w.dispose();
						}
					});
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Interrupting the thread is the only way out of the loop.
				return;
			}
		}
	}

	/** The message of the last answered option pane. */
	public static String lastMessage() {
		// Throws if no option pane has been answered yet.
		return messages.get(messages.size() - 1);
	}

	/**
	 * The owner may be a Class, to read a static field. Only fields declared on that exact class
	 * are found, not inherited ones.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object owner, String name) throws Exception {
		Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner instanceof Class ? null : owner);
	}

	public static void type(Object screen, String field, String text) throws Exception {
		((JTextComponent) get(screen, field)).setText(text);
	}

	/** The n-th button of a screen (first is 0) that shows the text of this bundle key. */
	public static AbstractButton button(Container screen, String key, int n) {
		List<AbstractButton> found = new ArrayList<>();
		collect(screen, AppFrameEntryPoint.rsBundle_Language.getString(key), found);
		// Throws IndexOutOfBoundsException when fewer than n+1 buttons match.
		return found.get(n);
	}

	public static AbstractButton button(Container screen, String key) {
		return button(screen, key, 0);
	}

	private static void collect(Container screen, String text, List<AbstractButton> found) {
		for (Component c : screen.getComponents()) {
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				found.add((AbstractButton) c);
			// Menu items are children of the popup menu, not of the JMenu, so the search descends
			// into the popup.
			if (c instanceof Container)
				collect(c instanceof JMenu ? ((JMenu) c).getPopupMenu() : (Container) c, text, found);
		}
	}
}
