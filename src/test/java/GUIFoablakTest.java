/*
 * Drives the main window and its table the way a user reaches them, through the GUI's table model,
 * instead of calling the calculator directly. One GUI is built once on the Swing event thread and
 * shared by every test, so tests keep to their own rows or cells and undo selection changes. Model
 * writes go through invokeAndWait, so the value read back afterwards is already recalculated. A
 * call that opens a modal dialog blocks until the dialog closes, so valaszol must start its
 * answering thread before that call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A foablak es a tabla kezelese ugy, ahogy a felhasznalo eleri: a GUI tablamodelljen at. A
 * modalis parbeszedablakokra a valaszol szal felel.
 */
public class GUIFoablakTest {

	/**
	 * Shared by all tests and never rebuilt, so cell values written in one test remain visible to
	 * the others.
	 */
	private static GUI gui;

	@BeforeClass
	public static void inditas() throws Exception {
		// Built on the event dispatch thread, and the wait ensures the window exists before any
		// test method runs.
		SwingUtilities.invokeAndWait(() -> gui = new GUI());
	}

	private static void beir(String ertek, int sor, int oszlop) throws Exception {
		// Runs on the event thread and waits, so the formula recalculation is finished when cella
		// reads the value.
		SwingUtilities.invokeAndWait(() -> gui.dataModel.setValueAt(ertek, sor, oszlop));
	}

	/**
	 * Reads off the event thread and relies on the preceding beir having already completed.
	 */
	private static Object cella(int sor, int oszlop) {
		return gui.dataModel.getValueAt(sor, oszlop);
	}

	/**
	 * Egy hatterszal sorban kivarja a modalis ablakokat, es mindegyikre a kovetkezo valaszt adja:
	 * a fajlvalasztoban egy File-t jovahagy, null-ra Megset nyom, mas erteket kivalaszt vagy beir.
	 */
	private static void valaszol(Object... valaszok) {
		// A separate thread is needed because the test thread is blocked inside invokeAndWait
		// while the modal dialog is open; answers are used in order, one per dialog.
		new Thread(() -> {
			try {
				for (Object valasz : valaszok) {
					JDialog ablak = null;
					// Polls every 100 ms with no limit of its own, so a dialog that never opens is
					// caught only by the test timeout; if several dialogs are showing, the last
					// one listed wins.
					while (ablak == null) {
						Thread.sleep(100);
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing())
								ablak = (JDialog) w;
						}
					}
					// Assumes the first component of the content pane is either the file chooser
					// or the option pane.
					Component tartalom = ablak.getContentPane().getComponent(0);
					SwingUtilities.invokeAndWait(() -> {
						if (tartalom instanceof JFileChooser) {
							JFileChooser fc = (JFileChooser) tartalom;
							if (valasz == null) {
								fc.cancelSelection();
							} else {
								fc.setSelectedFile((File) valasz);
								fc.approveSelection();
							}
						} else {
							JOptionPane p = (JOptionPane) tartalom;
							// A null answer becomes cancel; setting both the input value and the
							// value covers input dialogs and option dialogs, so "Mentés" picks the
							// option with that label.
							p.setInputValue(valasz == null ? JOptionPane.UNINITIALIZED_VALUE : valasz);
							p.setValue(valasz == null ? JOptionPane.CANCEL_OPTION : valasz);
						}
					});
				}
			} catch (Exception e) {
				// Failures are only printed, so a missed answer shows up as a hanging dialog and a
				// test timeout.
				e.printStackTrace();
			}
		}).start();
	}

	@Test
	public void inditasUtanAFoablakMenukkelEszkoztarralEsTablaval() throws Exception {
		assertNotNull(GUI.class.getResource("/icon/loading.png"));
		// Opens a second window besides the shared one; the empty invokeAndWait flushes the event
		// queue so the frame is shown before it is inspected.
		GUI.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> { });
		JFrame frame = GUI.frame;
		assertTrue(frame.isVisible());
		JMenuBar menuk = frame.getJMenuBar();
		assertEquals(3, menuk.getMenuCount());
		String[] nevek = { "Fájl", "Beállítások", "Súgó" };
		int[] elemek = { 5, 2, 2 };
		for (int i = 0; i < 3; i++) {
			JMenu menu = menuk.getMenu(i);
			assertEquals(nevek[i], menu.getText());
			int db = 0;
			for (int j = 0; j < menu.getItemCount(); j++) {
				// JMenu.getItem returns null for separators, so only real menu items are counted,
				// and each of them must have an icon.
				if (menu.getItem(j) != null) {
					assertTrue(menu.getItem(j).getIcon().getIconWidth() > 0);
					db++;
				}
			}
			assertEquals(elemek[i], db);
		}
		BorderLayout elrendezes = (BorderLayout) frame.getContentPane().getLayout();
		JToolBar eszkoztar = (JToolBar) elrendezes.getLayoutComponent(BorderLayout.NORTH);
		String[] gombok = { "newDoc", "open", "save", "refreshGUI", "help" };
		assertEquals(gombok.length, eszkoztar.getComponentCount());
		for (int i = 0; i < gombok.length; i++) {
			assertEquals(gombok[i], ((JButton) eszkoztar.getComponent(i)).getActionCommand());
		}
		JScrollPane gorgeto = (JScrollPane) elrendezes.getLayoutComponent(BorderLayout.CENTER);
		JTable tabla = (JTable) gorgeto.getViewport().getView();
		// 702 columns is 26 single letters plus 26*26 two-letter names, so index 701 is the last
		// name, ZZ.
		assertEquals(65536, tabla.getRowCount());
		assertEquals(702, tabla.getColumnCount());
		assertEquals("ZZ", tabla.getColumnName(701));
		JList<?> sorszamok = (JList<?>) gorgeto.getRowHeader().getView();
		assertEquals(65536, sorszamok.getModel().getSize());
		assertTrue(sorszamok.getCellRenderer() instanceof CustomListCellRenderer);
	}

	@Test
	public void szamBeirasaVezetoNullakNelkul() throws Exception {
		// Leading zeros are dropped, so "007" is stored as "7" and "000" as "0".
		beir("007", 10, 0);
		beir("000", 11, 0);
		assertEquals("7", cella(10, 0));
		assertEquals("0", cella(11, 0));
	}

	@Test
	public void szovegBeirasa() throws Exception {
		beir("alma", 12, 0);
		assertEquals("alma", cella(12, 0));
	}

	@Test
	public void kepletBeirasaEsAHivatkozokUjraszamolasa() throws Exception {
		// 3*4 - 3/4 gives 12 - 0.75 = 11.25; after A1 becomes 5, D1 must be recalculated to 20 -
		// 1.25 = 18.75.
		beir("3", 0, 0);
		beir("4", 0, 1);
		beir("=A1*B1-A1/B1", 0, 3);
		assertEquals("11.25", cella(0, 3));
		beir("5", 0, 0);
		assertEquals("18.75", cella(0, 3));
		// A selected cell shows its formula instead of its value; the selection is cleared so
		// later reads see values again.
		gui.table.changeSelection(0, 3, false, false);
		assertEquals("=A1*B1-A1/B1", cella(0, 3));
		gui.table.clearSelection();
	}

	@Test(timeout = 20000)
	public void torlesUtanAHivatkozokNullanakSzamitjak() throws Exception {
		beir("5", 20, 0);
		beir("=A21*2", 20, 1);
		// Clearing A21 makes the dependent B21 count it as zero, giving 0*2 = "0.0"; an emptied
		// text cell likewise counts as 0, so A22+1 gives "1.0".
		beir("", 20, 0);
		assertEquals("0.0", cella(20, 1));
		beir("alma", 21, 0);
		beir("", 21, 0);
		beir("=A22+1", 21, 1);
		assertEquals("1.0", cella(21, 1));
	}

	@Test
	public void nemPontosvesszosCsvAKipipaltElvalasztokkal() throws Exception {
		File csv = File.createTempFile("vesszos", ".csv");
		FileWriter w = new FileWriter(csv);
		w.write("1,2\nalma,3\n");
		w.close();
		// Fresh AWT checkboxes with only the comma ticked stand in for the separator window, so
		// separatorReady reads the file without any dialog opening.
		gui.separatorAblak = new JFrame();
		gui.tabulator = new Checkbox();
		gui.szokoz = new Checkbox();
		gui.vesszo = new Checkbox("", true);
		gui.pont = new Checkbox();
		gui.egyeb = new Checkbox();
		SwingUtilities.invokeAndWait(() -> gui.separatorReady(csv.toString()));
		assertEquals("2", cella(0, 1));
		assertEquals("alma", cella(1, 0));
		csv.delete();
	}

	@Test(timeout = 20000)
	public void kilepesMentessel() throws Exception {
		gui.file = null;
		gui.unsavedChanges = true;
		boolean[] kilephet = new boolean[1];
		// The first dialog is answered "Mentés", then the save file chooser is cancelled, so Quit
		// must refuse to exit and keep the unsaved flag.
		valaszol("Mentés", null);
		SwingUtilities.invokeAndWait(() -> kilephet[0] = gui.Quit());
		assertFalse(kilephet[0]);
		assertTrue(gui.unsavedChanges);
	}

	@Test(timeout = 20000)
	public void tgxMentesMegszakitasaASzerzoNelkul() throws Exception {
		File tgx = new File(System.getProperty("java.io.tmpdir"), "megszakitott.tgx");
		tgx.delete();
		// The file chooser approves the tgx path, then the next dialog is cancelled; nothing may
		// be written and gui.file must stay null.
		valaszol(tgx, null);
		SwingUtilities.invokeAndWait(() -> gui.saveAs());
		assertFalse(tgx.exists());
		assertNull(gui.file);
	}

	@Test
	public void sugoANegyDokumentummal() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.help());
		assertTrue(gui.help.isVisible());
		assertEquals("Ábrák", gui.abrak.getText());
		assertTrue(gui.kovSpec.getActionListeners().length > 0);
		for (String nev : new String[] { "kovSpec", "felhasznaloikezikonyv", "tesztjegyzokonyv", "abrak" }) {
			// The PDFs are looked up relative to the working directory, and each must begin with
			// the four-byte "%PDF" signature.
			byte[] pdf = Files.readAllBytes(new File(nev + ".pdf").toPath());
			assertEquals("%PDF", new String(pdf, 0, 4, "US-ASCII"));
		}
		gui.help.dispose();
	}

	@Test
	public void szuroATipusokra() {
		// Extensions are matched case-insensitively, and directories such as "." pass every
		// filter.
		assertTrue(new OpenFilter().accept(new File("adat.CSV")));
		assertTrue(new OpenFilter().accept(new File("adat.tgx")));
		assertFalse(new OpenFilter().accept(new File("adat.txt")));
		assertTrue(new CsvFilter().accept(new File(".")));
		assertTrue(new CsvFilter().accept(new File("adat.csv")));
		assertFalse(new CsvFilter().accept(new File("adat.tgx")));
		assertFalse(new TgxFilter().accept(new File("adat.csv")));
		assertEquals("Csv", new CsvFilter().toString().substring(0, 3));
		assertEquals("Tgx", new TgxFilter().toString().substring(0, 3));
	}

}
