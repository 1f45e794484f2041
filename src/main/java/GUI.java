/*
 * Builds a Swing spreadsheet window over one Tabla instance and routes menu, toolbar and dialog
 * actions to file, view and help operations. The constructor creates the Tabla, hands it to
 * Szamolas, builds the window and refreshes it. From then on, actionPerformed dispatches first by
 * action command and then by event source. The table model reads cells from t; on each edit it
 * writes text or a formula into the cell, runs Szamolas.cellaSzamol and sets unsavedChanges, which
 * save, saveAs and exit later consult. The fields file, filenev and extension hold the current
 * document's path and format, shared by open, save and saveAs.
 */
import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Tabla grafikus inicializalasa es a vezerlo
 */

public class GUI implements ActionListener {
	/**
	 * Static so the static makeWarning can parent its dialogs on it; it stays null until
	 * main_window runs.
	 */
	static JFrame frame; //foablak
	JLabel statusBar; //statuszsor
	JToolBar toolBar; //eszkozsav
	JMenuBar menuBar; //menusor
	JMenu menu; //menu objektum
	JScrollPane scroll; //gorgetheto tabla host
	JTable table; //tabla host
	TableModel dataModel; //table valtozoja
	/**
	 * Passed to Szamolas in the constructor and never reassigned; newDoc empties it with
	 * removeTabla instead of replacing it, so Szamolas keeps seeing the same instance.
	 */
	Tabla t; //segedvaltozo a Tabla osztaly egy peldanyhoz
	JList rowHeader; //sorszamozashoz hasznalt listahost
	/**
	 * The separator window and the checkboxes below are recreated by open for every csv that is
	 * not semicolon-separated, and separatorReady reads them when OK is pressed.
	 */
	JFrame separatorAblak; //szeparator megadasahoz szukseges extra ablak
	Checkbox tabulator; //a szeparator kivalasztasahoz szukseges
	Checkbox szokoz; 
	Checkbox vesszo;
	Checkbox egyeb;
	Checkbox pont;
	JButton separatorReady;
	/**
	 * Null means there is no save target yet, so save hands over to saveAs; newDoc, a rejected
	 * extension and a cancelled tgx prompt reset it to null.
	 */
	File file; //megnyitott vagy mentett fajl
	String filenev; //program altal mentett fajl neve a teljes elereshivatkozassal
	/**
	 * Lower-cased last three characters of the path, expected to be "csv" or "tgx"; save picks the
	 * writer from it.
	 */
	String extension; //fajl kiterjesztese
	/**
	 * Set by the table model on every edit and cleared only after a successful save, so Quit can
	 * tell whether saving worked.
	 */
	boolean unsavedChanges = false;
	/**
	 * The help window and its four buttons are recreated on each help() call; actionPerformed
	 * compares the event source against the most recently created buttons.
	 */
	JFrame help;
	JButton kovSpec;
	JButton abrak;
	JButton userGuide;
	JButton teszt;
	
	/**
	 * A konstruktor, maga a foprogram
	 */
	public GUI() {
		// Szamolas must receive the table before any cell is evaluated, because the table model
		// and open call Szamolas.cellaSzamol.
		t = new Tabla();
		Szamolas.setTabla(t);
		
		// Creates frame, table and scroll; refreshGUI dereferences all three, so it must run after
		// this.
		main_window();

		refreshGUI();
	}
	
	/**
	 * Ezzel kezeljuk az osszes akcio eventet
	 */
	public void actionPerformed(ActionEvent e) {
		// These commands are the itemName and label strings given to newJMenuItem and newJToolbar,
		// so a toolbar button and a menu item with the same name run the same branch.
		if(e.getActionCommand() == "exit") {
			exit();
		} else if (e.getActionCommand() == "help") {
			help();
		} else if (e.getActionCommand() == "about") {
			about();
		} else if (e.getActionCommand() == "newDoc") {
			newDoc();
		} else if (e.getActionCommand() == "open") {
			open();
		} else if (e.getActionCommand() == "save") {
			save();
		} else if (e.getActionCommand() == "saveAs") {
			saveAs();
		} else if (e.getActionCommand() == "lookAndFeel") {
			lookAndFeel();
		} else if (e.getActionCommand() == "refreshGUI") {
			refreshGUI();
			makeWarning("A GUI-t újratöltöttem!","","success");
		}
		
		// A second, independent chain matched on the source component; the separator OK button
		// carries the csv path as its action command, set in open.
		if (e.getSource() == separatorReady) {
			separatorReady(e.getActionCommand());
		} else if (e.getSource() == kovSpec) {
			openPdf("kovSpec");
		} else if (e.getSource() == abrak) {
			openPdf("abrak");
		} else if (e.getSource() == teszt) {
			openPdf("tesztjegyzokonyv");
		} else if (e.getSource() == userGuide) {
			openPdf("felhasznaloikezikonyv");
		}
	}
	
	/**
	 * Az uzenetablakokat itt kezeljuk.
	 */
	public static void makeWarning(String errorCode,String message, String type) {
		// The type picks the layout: "error" prefixes a fatal-error text and shows the error icon,
		// "success" shows the code and message on separate lines, and any other type shows a
		// generic message.
		if (type.equals("error")) {
			JOptionPane.showMessageDialog(frame, "Végzetes hiba történt: " + errorCode + "\r\n" + message,
					"Kritikus hiba",JOptionPane.ERROR_MESSAGE);
		} else if (type.equals("success")) {
			JOptionPane.showMessageDialog(frame, errorCode + "\r\n" + message  + "\r\n");
		} else {
			JOptionPane.showMessageDialog(frame,"Hiba történt a hibajelentő rendszerben!");
		}
	}
	
	/**
	 * Kilepes
	 */
	public void exit() {
		// With unsaved changes Quit decides. It returns true after a successful save or on
		// "Nincs mentés", and false on cancel, when the dialog is closed or when the save fails.
		if(unsavedChanges) {
			if(Quit()) System.exit(0);
		} else {
			System.exit(0);
		}		
	}
	
	/**
	 * Csinal egy uj dokumentumot, torli a regi infot
	 */
	public void newDoc() {
		// Option 0 is "Igen", which showOptionDialog reports as YES_OPTION; "Nem" or closing the
		// dialog leaves everything unchanged.
		Object[] options = {"Igen","Nem"};
		int answer = JOptionPane.showOptionDialog(frame, "Biztosan törli a jelenlegi munkamenetet és új dokumentumot készít?",
				"Megerősítés",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,
				null,options,options[0]);
		if (answer == JOptionPane.YES_OPTION) {
			t.removeTabla();
			// Clearing the path makes the next save go through saveAs.
			file = null;
			filenev = "";
			extension = "";
			refreshGUI();
		}
	}

	/**
	 * Megnyitja a csv/tgx fajlokat.
	 */
	public void open() {
		JFileChooser fc = new JFileChooser();
		fc.addChoosableFileFilter(new OpenFilter());
		int returnVal = fc.showOpenDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = fc.getSelectedFile();
			filenev = file.toString();
			
			// For "C:\data\Book.CSV" this yields "CSV", lower-cased below to "csv".
			extension = file.toString().substring(file.toString().length() - 3,file.toString().length());
			extension = extension.toLowerCase();
			//Ellenorzes, hogy megnyithato tipusu-e a fajl. Ha a csv nem pontosvesszovel tagolt,
			//akkor a szeparatort a felhasznalotol kerjuk be.
			if (!extension.equals("csv") && !extension.equals("tgx")) {
				makeWarning("Hibás fájlformátum!",
						"Ezzel a programmal csv vagy tgx formátumot tudsz megnyitni!","error");
				file = null;
			} else if (extension.equals("csv")) {
				try {
					// A file that passes the semicolon check opens at once; any other csv gets a
					// dialog in which the user picks separators, and separatorReady does the
					// actual loading.
					if(Tabla.isGoodCsv(file.toString(),";")) {
						String[] sepa = {";"};
						t.openCsv(file.toString(), sepa);
						refreshGUI();
					} else {
						separatorAblak = new JFrame();
						separatorAblak.setSize(new Dimension(500,200));
						separatorAblak.setTitle("Mezőválasztó megadása");
						separatorAblak.setVisible(true);
						separatorAblak.setLocationRelativeTo(frame);
						separatorAblak.setLayout(new BorderLayout());
						
						JPanel check = new JPanel();
						tabulator = new Checkbox("Tabulátor",false);
						szokoz = new Checkbox("Szóköz",false);
						vesszo = new Checkbox("Vessző",false);
						egyeb = new Checkbox("Egyéb",false);
						pont = new Checkbox("Pont",false);
						
						check.add(tabulator);
						check.add(szokoz);
						check.add(vesszo);
						check.add(pont);
						check.add(egyeb);
						JLabel cimke = new JLabel("<html>A megadott fájl nem pontosvesszővel tagolt csv fájl!<br/>Kérem válasszon mezőhatárolót!</html>");
						cimke.setBorder(new EmptyBorder(5,5,5,5));
						separatorReady = new JButton("OK");
						// The path travels in the action command because the dialog returns at
						// once and the file is read only when OK is pressed.
						separatorReady.setActionCommand(file.toString());
						separatorReady.addActionListener(this);
						
						separatorAblak.add(BorderLayout.NORTH,cimke);
						separatorAblak.add(BorderLayout.CENTER,check);
						separatorAblak.add(BorderLayout.SOUTH,separatorReady);
						separatorAblak.pack();
					}
				} catch (IOException e) {
					makeWarning("I/O hiba","Hiba a csv megnyitása közben!","error");
				}
			} else if (extension.equals("tgx")) {
				try {
					t.openTgx(file.toString());
					
					// Evaluates every position after loading: the second getCella argument runs
					// over getTableSize()[0] and the first over getTableSize()[1]. Missing cells
					// are skipped, and each SzException is reported while the loop continues with
					// the next cell.
					for(int i = 0; i < t.getTableSize()[0];i++) {
						for(int j = 0; j < t.getTableSize()[1];j++) {
							try {
								Szamolas.cellaSzamol(t.getCella(j,i));
							} catch (NullPointerException | IndexOutOfBoundsException e) {
							} catch (SzException e) {
								makeWarning("Számolási hiba!",e.getMessage(),"error");
							}
						}
					}
					refreshGUI();
				} catch (IOException e) {
					makeWarning("I/O hiba","Hiba a tgx megnyitása közben!","error");
				}
			}			
		}
	}

	/**
	 * Menti a csv/tgx fajlokat. Ha meg sosem mentettunk, akkor @see saveAs() -t hivunk meg.
	 */
	public void save() {
		// With no path yet, the user is asked for one; otherwise the format remembered from the
		// last open or saveAs decides the writer.
		if (file == null) {
			saveAs();
		} else {
			if(extension.equals("csv")) {
				try {
					// Csv is always written with ";", whatever separator the file was opened with.
					t.saveCsv(filenev, ";");
					unsavedChanges = false;
					makeWarning("Sikeres csv mentés!",filenev,"success");
				} catch (IOException e) {
					makeWarning("I/O hiba","Hiba a csv mentése közben!","error");
				}
			} else if(extension.equals("tgx")) {
				try {
					t.saveTgx(filenev);
					unsavedChanges = false;
					makeWarning("Sikeres tgx mentés!",filenev,"success");
				} catch (IOException e) {
					makeWarning("I/O hiba","Hiba a tgx mentése közben!","error");
				}
			}
		}
	}

	/**
	 * Mentes maskent: bekeri a fajlnevet, tgx eseten a mentes tovabbi adatait is.
	 */
	public void saveAs() {
		JFileChooser save = new JFileChooser();
		save.addChoosableFileFilter(new TgxFilter());
		save.addChoosableFileFilter(new CsvFilter());
		
		int returnVal = save.showSaveDialog(frame);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			file = save.getSelectedFile();
			filenev = file.toString();
			
			// The chosen filter's text is matched by its first three characters against "Csv" and
			// "Tgx"; with any other filter, the typed name's own extension decides.
			String filter = save.getFileFilter().toString();
			extension = filenev.substring(filenev.length() - 3,filenev.length()).toLowerCase();

			if(filter.substring(0,3).equals("Csv")) {
				if (!extension.equals("csv")) {
					extension = "csv";
					// A missing extension is appended, so "report" saved under the csv filter
					// becomes "report.csv".
					filenev += ".csv";
				}
			} else if(filter.substring(0,3).equals("Tgx")) {
				if (!extension.equals("tgx")) {
					extension = "tgx";
					filenev += ".tgx";
				}
			}
			
			// Reached with an unknown extension only when neither filter was chosen and the name
			// does not end in csv or tgx.
			if (!extension.equals("csv") && !extension.equals("tgx")) {
				makeWarning("Hibás fájlformátum!",
						"Ezzel a programmal csv vagy tgx formátumot tudsz menteni!","error");
				file = null;
			} else {
				if(extension.equals("csv")) {
					try {
						t.saveCsv(filenev, ";");
						unsavedChanges = false;
						makeWarning("Sikeres csv mentés!",this.filenev,"success");
					} catch (IOException e) {
						makeWarning("I/O hiba","Hiba a csv mentése közben!","error");
					}
				} else if(extension.equals("tgx")) {
					String s = "";
					// Repeats until a non-empty author name is entered. Cancelling this or a later
					// prompt stops the save, and the next Mentés asks for a file again.
					while(s.equals("")) {
						s = (String) JOptionPane.showInputDialog(
				            frame,
				            "Adja meg a készítő nevét: (@author)",
				            "További információ szükséges",
				            JOptionPane.WARNING_MESSAGE,
				            null,
				            null,
				            t.getAuthor());
						if (s == null) { file = null; return; }
					}
					t.setAuthor(s);
					s = "";
					
					// Each label is mapped below to the separator string stored in the table's tgx
					// settings.
					Object[] possibilities = {"Pontosvessző","Szóköz","Vessző","Tabulátor","Pont","Egyéb"};
					s = (String) JOptionPane.showInputDialog(
				            frame,
				            "Adja meg az elválasztót: (@separator)",
				            "További információ szükséges",
				            JOptionPane.WARNING_MESSAGE,
				            null,
				            possibilities,
				            "Pontosvessző");
					if (s == null) { file = null; return; }
					
					if (s.equals("Pontosvessző")) t.setSeparator(";");
					else if (s.equals("Szóköz")) t.setSeparator(" ");
					else if (s.equals("Vessző")) t.setSeparator(",");
					else if (s.equals("Tabulátor")) t.setSeparator("\t");
					else if (s.equals("Pont")) t.setSeparator(".");
					else if (s.equals("Egyéb")) {
						s = "";
						s = (String) JOptionPane.showInputDialog(
					            frame,
					            "Adja meg az egyéb elválasztót: (@separator)",
					            "További információ szükséges",
					            JOptionPane.WARNING_MESSAGE,
					            null,
					            null,
					            "");
						if (s == null) { file = null; return; }
						t.setSeparator(s);
					} 
					
					s = "";
					Object[] possibilities2 = {"Van","Nincs"};
					s = (String) JOptionPane.showInputDialog(
				            frame,
				            "Escape: (@escape)",
				            "További információ szükséges",
				            JOptionPane.WARNING_MESSAGE,
				            null,
				            possibilities2,
				            "Van");
					if (s == null) { file = null; return; }

					// "Van" turns escaping on and "Nincs" turns it off for the tgx writer.
					if (s.equals("Van")) t.setEscape(true);
					else if (s.equals("Nincs")) t.setEscape(false);

					s = "";
					// Only version "1.0" is offered.
					Object[] possibilities3 = {"1.0"};
					s = (String) JOptionPane.showInputDialog(
				            frame,
				            "Válassza ki hanyas tgx verzióba szeretne menteni: (@version)",
				            "További információ szükséges",
				            JOptionPane.WARNING_MESSAGE,
				            null,
				            possibilities3,
				            "1.0");

					t.setVersion(s);
					
					try {
						// Author, separator, escape and version are set on t before this call, so
						// the tgx writer can use them.
						t.saveTgx(filenev);
						unsavedChanges = false;
						makeWarning("Sikeres tgx mentés!",filenev,"success");
					} catch (IOException e) {
						makeWarning("I/O hiba","Hiba a tgx mentése közben!","error");
					}
				}
			}	
		}
	}

	/**
	 * Sugo ablak, amelybol a program dokumentacioi nyithatok meg.
	 */
	public void help() {
		// Disposed on close, so repeated help calls each build a fresh window with new buttons.
		help = new JFrame();
		help.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		help.setSize(400,400);
		help.setLayout(new BorderLayout());
		help.setVisible(true);
		help.setTitle("Segítség");
		
		kovSpec = new JButton("Követelmény, specifikáció");
		kovSpec.addActionListener(this);
		userGuide = new JButton("Felhasználói kézikönyv");
		userGuide.addActionListener(this);
		teszt = new JButton("Tesztjegyzőkönyv");
		teszt.addActionListener(this);
		abrak = new JButton("Ábrák");
		abrak.addActionListener(this);
		
		JLabel label = new JLabel("<html>Ön a felhasználói súgót látja. Erre már nem volt időnk.<br/>A programról tájékozódhat a következő dokumentumokban:<br/>(Ha nem nyílnak a fájlok megtalálja a doc könyvtárban!)<br/><br/></html>");
		label.setBorder(new EmptyBorder(5,5,5,5));

		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(2,2));
		panel.add(kovSpec);
		panel.add(userGuide);
		panel.add(teszt);
		panel.add(abrak);
		
		help.add(BorderLayout.NORTH,label);
		help.add(BorderLayout.CENTER,panel);
		help.pack();
		// Centres the window: on a 1920x1080 screen a 400x200 window lands at (760, 440); Math.max
		// pins it to 0 when the window is larger than the screen.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

	    Dimension windowSize = help.getSize();

	    help.setLocation(Math.max(0, (screenSize.width  - windowSize.width ) / 2),
	    	      Math.max(0, (screenSize.height - windowSize.height) / 2));
	}

	/**
	 * Nevjegyek
	 */
	public void about() {
		JOptionPane.showMessageDialog(null, "<html>TegOfficeX táblázatkezelő rendszer 1.0<br>" +
				"Szegedi Tudományegyetem 2011, Programozás I. tehetséggondozó kurzus projektmunka<br>Készítette: Kovács Bence, Szabó Márton, Varga Dániel<br><br>" +
				"Beolvasás, kiíratás, adatstruktúra létrehozása: Kovács Bence<br/>Grafikus felület, főprogram: Szabó Márton<br/>Képletszámítás a táblában: Varga Dániel<br/>Cellahivatkozás kezelése: Kovács Bence, Varga Dániel<br/><br/>" +
				"Kezelt fájlformátumok: csv, tgx</html>");
	}

	/**
	 * Szeparator beallitasa csv beolvasasanal.
	 */
	public void separatorReady(String actionCommand) {
		// Separators are collected in checkbox order; with no box ticked, openCsv receives an
		// empty array.
		separatorAblak.setVisible(false);
		ArrayList<String> sepa = new ArrayList<String>();
		if(tabulator.getState()) sepa.add("\t");
		if(szokoz.getState()) sepa.add(" ");
		if(vesszo.getState()) sepa.add(",");
		// Unlike the other choices, the dot is passed as the escaped form "\\.".
		if(pont.getState()) sepa.add("\\.");
		if(egyeb.getState()) {
			String s = "";
			s = (String) JOptionPane.showInputDialog(
		            frame,
		            "Adja meg az egyéb elválasztót: (@separator)",
		            "További információ szükséges",
		            JOptionPane.WARNING_MESSAGE,
		            null,
		            null,
		            "");
			sepa.add(s);
		}
		
		String[] separator = sepa.toArray(new String[sepa.size()]);
		try {
			t.openCsv(actionCommand, separator);
			refreshGUI();
		} catch (IOException e) {
			makeWarning("I/O hiba","Hiba a tgx megnyitása közben!","error");
		}
	}
	
	/**
	 * Uj JMenu objektum hozzaadasa.
	 */
	public void newJMenu(String label, int key, String description) {
		// Replaces the menu field, so later newJMenuItem and addSeparator calls go into this menu;
		// the calls in main_window depend on that order.
		menu = new JMenu(label);
		menu.setMnemonic(key);
		menu.getAccessibleContext().setAccessibleDescription(description);
		menuBar.add(menu);
	}

	/**
	 * Uj JMenuItem objektum hozzaadasa.
	 */
	public void newJMenuItem(String itemName,String label,int key,String description) {
		// The icon is read from the classpath as /icon/<itemName>.png, and itemName also becomes
		// the action command that actionPerformed matches.
		Icon icon = new ImageIcon(GUI.class.getResource("/icon/" + itemName + ".png"));
		JMenuItem item = new JMenuItem(label,icon);
		// The accelerator is Ctrl plus the given key, e.g. Ctrl+S for "save".
		item.setAccelerator(KeyStroke.getKeyStroke(key,
		        ActionEvent.CTRL_MASK));
		item.setActionCommand(itemName);
		item.getAccessibleContext().setAccessibleDescription(description);
		item.addActionListener(this);
		menu.add(item);
	}

	/**
	 * Kinezet beallitasa.
	 */
	public void lookAndFeel() {
		Object[] possibilities = {"Alapértelmezett (rendszerhez igazodó)","Metal","Nimbus"};
		String s = (String) JOptionPane.showInputDialog(
	            frame,
	            "Válaszd ki a kívánt kinézetet!",
	            "Beállítások",
	            JOptionPane.WARNING_MESSAGE,
	            null,
	            possibilities,
	            "Alapértelmezett (rendszerhez igazodó)");
		// Cancelling the dialog returns null; s.equals then throws and the outer catch ends the
		// method with the look unchanged.
		try {
			if (s.equals("Alapértelmezett (rendszerhez igazodó)")) {
				try {
					UIManager.setLookAndFeel(
			            UIManager.getSystemLookAndFeelClassName());
					refreshGUI();
				} catch (Exception e) {
					makeWarning("Nem lehet a kinézetet beállítani!","Hiba történt a kinézet beállításakor!","error");
				}
			} else if (s.equals("Nimbus")) {
				try {
					// If Nimbus is not installed the loop finds no match and returns without a
					// message.
					for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				        if ("Nimbus".equals(info.getName())) {
				            UIManager.setLookAndFeel(info.getClassName());
				            refreshGUI();
				            break;
				        }
				    }
				} catch (Exception e) {
					makeWarning("Nem lehet a kinézetet beállítani!","A rendszereden nem érhető el a Nimbus kinézet!","error");
				}
			} else if (s.equals("Metal")) {
				try {
					UIManager.setLookAndFeel(
			            UIManager.getCrossPlatformLookAndFeelClassName());
					refreshGUI();
				} catch (Exception e) {
					makeWarning("Nem lehet a kinézetet beállítani!","A rendszereden nem érhető el a Metal kinézet!","error");
				}
			}
		} catch(NullPointerException e) {}
		
	}

	/**
	 * Toolbar objektum letrehozasa
	 */
	public void newJToolbar(String label) {
		// The label names both the icon and the action command, so toolbar buttons reuse the
		// branches of the menu items.
		JButton button = new JButton(new ImageIcon(GUI.class.getResource("/icon/" + label + ".png")));
		button.addActionListener(this);
		button.setActionCommand(label);
		toolBar.add(button);
	}

	/**
	 * GUI frissitheto elemeinek frissitese.
	 */
	public void refreshGUI() {
		// updateComponentTreeUI applies the look and feel currently set in UIManager to existing
		// components, and the repaints pull fresh values from the model after edits or loads.
		SwingUtilities.updateComponentTreeUI(scroll);
		SwingUtilities.updateComponentTreeUI(table);
		SwingUtilities.updateComponentTreeUI(frame);
		table.invalidate();
		table.repaint();
		frame.repaint();
	}

	/**
	 * A foablak es elemeinek felepitese.
	 */
	public void main_window() {
		try {
			// Set before any component is created so the window is built in the system look; if
			// that fails, Swing's default stays.
			UIManager.setLookAndFeel(
	            UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {}
		
		frame = new JFrame();
		frame.setSize(new Dimension(800,600));
		frame.setExtendedState(frame.getExtendedState() | JFrame.MAXIMIZED_BOTH);
		// Closing is routed through windowClosing to exit, so the window stays open when the user
		// cancels the save prompt.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setResizable(true);
		frame.setVisible(true);
		frame.setTitle("TegOfficeX 2011 - Szegedi Tudományegyetem");
		frame.setLayout(new BorderLayout());
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
					exit();
				}
		});
		
		//StatusBar
		statusBar = new JLabel("");
		statusBar.setBackground(Color.white);
		frame.add(BorderLayout.SOUTH, statusBar);

		//JTable konstruktor
		dataModel = new AbstractTableModel() {

			private static final long serialVersionUID = 643023042990214303L;

			
			// A selected cell with a non-empty formula shows the formula text; otherwise it shows
			// the stored value. Positions with no cell give null and display as blank.
			public Object getValueAt(int rowIndex, int columnIndex) {
				try {
					if(table.isCellSelected(rowIndex, columnIndex) && !t.getCella(columnIndex, rowIndex).getKeplet().equals("")) {
						return t.getCella(columnIndex, rowIndex).getKeplet();
					} else {
						return t.getCella(columnIndex, rowIndex).getErtek();
					}
				} catch (NullPointerException e) {
					return null;
				} catch (IndexOutOfBoundsException e) {
					return null;
				}
			}

			public int getRowCount() {
				// The grid size is fixed and does not depend on how many cells t holds.
				return 65536;
			}

			public int getColumnCount() {
				return 702;
			}

			public boolean isCellEditable(int rowIndex, int columnIndex) {
				return true;
			}
			
			@Override
			public void setValueAt(Object value, int row, int col) {

				// Three cases follow: empty input clears the cell, text starting with "=" is
				// stored as a formula, and anything else is stored as a plain value after a
				// one-time evaluation.
				String valueString = value.toString();
				int valueLength = valueString.length();
				unsavedChanges = true;
				
				boolean formula = false;

				// Ha ures erteket kaptunk.
				if (valueLength == 0) {
					// On empty input the cell loses its text and is evaluated once with "=0", then
					// its formula and value are both emptied. A cell that does not exist is not
					// created, and every step swallows the missing-cell exceptions.
					try {
						t.getCella(col, row).setKeplet("=0");
						t.getCella(col, row).setString("");
					} catch (NullPointerException | IndexOutOfBoundsException e) {
						// Ha a cella meg nem letezik.
					}
					try {
						Szamolas.cellaSzamol(t.getCella(col, row));
					} catch (SzException e) {
						makeWarning("Számolási hiba!",e.getMessage(),"error");
					} catch (NullPointerException | IndexOutOfBoundsException e) {
						// Ha a cella meg nem letezik.
					}

					try {
						t.getCella(col, row).setKeplet("");
						t.getCella(col, row).setErtek("");
					} catch (NullPointerException | IndexOutOfBoundsException e) {
						// Ha a cella meg nem letezik.
					}

				} else {

					// Only the first character decides, so "=A1+1" is a formula and " =1" is not.
					if (!valueString.substring(0, 1).equals("=")) {
						formula = false;
					} else {
						formula = true;
					}
					if (!formula) {
						try {
							// Any parseable number takes this branch; non-numeric text jumps to
							// the NumberFormatException handler below.
							Double.parseDouble(valueString);
							// Ha a beirt hossza megegyezik a nullak szamaval.
							int zero = 0;
							// Counts every '0' in the text, not only leading ones: "100" has two,
							// which is fewer than its length, so trimming runs and keeps it as
							// "100".
							for (int i = 1; i < valueLength + 1; i++) {
								if (valueString.substring(i - 1, i).equals("0")) {
									zero++;
								}
							}

							// Vezeto nullak levagasa.
							if (value.toString().length() != zero) {
								// Skips leading zeros; the loop stops because at least one
								// non-zero character exists. For "007" i ends at 3 and the kept
								// text is "7". The zero before a decimal point stays, so "0.5"
								// is kept as it is.
								int i = 1;
								// For "00.5" the loop stops at i=2 because the next character is
								// '.', leaving "0.5".
								while (value.toString().substring(i - 1, i)
										.equals("0") && !value.toString().substring(i, i + 1).equals(".")) {
									i++;
								}
								valueString = value.toString().substring(i - 1,
										value.toString().length());
							} else
								valueString = "0";
							// "=" beszurasa.
							try {
								// A missing cell shows up as an exception from getCella and is
								// created here with addCella, already holding the formula.
								t.getCella(col, row).setKeplet("=" + valueString);
							} catch (NullPointerException e) {
								t.addCella(col, row, "", "="
										+ valueString);
							} catch (IndexOutOfBoundsException e) {
								t.addCella(col, row, "", "="
										+ valueString);
							}
							t.getCella(col, row).setString("");
							
							try {
								Szamolas.cellaSzamol(t.getCella(col, row));
							} catch (SzException e) {
								makeWarning("Számolási hiba!",e.getMessage(),"error");
							}

							// The temporary "=" formula is dropped after evaluation, and the
							// trimmed number becomes the stored value.
							t.getCella(col, row).setKeplet("");
							t.getCella(col, row).setErtek(valueString);
						} catch (NumberFormatException e) {
							try {
								// Non-numeric text is evaluated through a "=0" formula with the
								// text set by setString, and is then kept as the cell's value with
								// the formula cleared.
								t.getCella(col, row).setKeplet("=0");
							} catch (NullPointerException e1) {
								t.addCella(col, row, "", "=0");
							} catch (IndexOutOfBoundsException e1) {
								t.addCella(col, row, "", "=0");
							}
							t.getCella(col, row).setString(valueString);

							try {
								Szamolas.cellaSzamol(t.getCella(col, row));
							} catch (SzException e1) {
								makeWarning("Számolási hiba!",e1.getMessage(),"error");
							}

							t.getCella(col, row).setKeplet("");
							t.getCella(col, row).setErtek(valueString);
						}
					} else {
						try {
							// The formula is kept on the cell, so getValueAt shows it while the
							// cell is selected.
							t.getCella(col, row).setKeplet(valueString);
						} catch (NullPointerException e1) {
							t.addCella(col, row, "", valueString);
						} catch (IndexOutOfBoundsException e1) {
							t.addCella(col, row, "", valueString);
						}
						t.getCella(col, row).setString("");

						try {
							Szamolas.cellaSzamol(t.getCella(col, row));
						} catch (SzException e) {
							makeWarning("Számolási hiba!",e.getMessage(),"error");
						}
					}
				}
				// Redraws so that values recalculated by cellaSzamol become visible.
				refreshGUI();
			}
		};
		
		table = new JTable(dataModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	
		table.setCellSelectionEnabled(true);
		table.setRowHeight(20);

		scroll = new JScrollPane(table);
		frame.add(BorderLayout.CENTER, scroll);

		// Row header.
		String[] rowNames = new String[table.getRowCount()];
		// Rowheader szamozasa.
		for (int i = 0; i < table.getRowCount(); i++) {
			rowNames[i] = Integer.toString(i + 1);
		}
		rowHeader = new JList(rowNames);
		rowHeader.setFixedCellWidth(55);
		// The header row height must match the table's rows, so setRowHeight above has to run
		// before this.
		rowHeader.setFixedCellHeight(table.getRowHeight());
		rowHeader.setCellRenderer(new CustomListCellRenderer());
		scroll.setRowHeaderView(rowHeader);

		// MenuBar
		menuBar = new JMenuBar();

		// File menu.
		menu = new JMenu();
		// Items attach to the menu most recently created by newJMenu, so menus and their items
		// must be added in this order.
		newJMenu("Fájl", KeyEvent.VK_F, "Fájl menü");
		newJMenuItem("newDoc", "Új dokumentum", KeyEvent.VK_N, "");
		menu.addSeparator();
		newJMenuItem("open", "Megnyitás", KeyEvent.VK_O, "");
		menu.addSeparator();
		newJMenuItem("save", "Mentés", KeyEvent.VK_S, "");
		menu.addSeparator();
		newJMenuItem("saveAs", "Mentés másként", KeyEvent.VK_M, "");
		menu.addSeparator();
		newJMenuItem("exit", "Kilépés", KeyEvent.VK_X, "");

		// Settings menu.
		newJMenu("Beállítások", KeyEvent.VK_N, "");
		newJMenuItem("lookAndFeel", "Kinézet", KeyEvent.VK_K, "");
		menu.addSeparator();
		newJMenuItem("refreshGUI", "Grafikus felület újratöltése", KeyEvent.VK_R, "");
		
		newJMenu("Súgó",KeyEvent.VK_S,"");
		newJMenuItem("about", "Névjegy", KeyEvent.VK_A, "");
		menu.addSeparator();
		newJMenuItem("help", "Segítség",KeyEvent.VK_H,"");
		
		frame.setJMenuBar(menuBar);

		// ToolBar
		toolBar = new JToolBar("Toolbar",JToolBar.HORIZONTAL);
		// Each name must have a matching icon under /icon and a branch in actionPerformed.
		newJToolbar("newDoc");
		newJToolbar("open");
		newJToolbar("save");
		newJToolbar("refreshGUI");
		newJToolbar("help");
		frame.add(BorderLayout.NORTH, toolBar);
	}

	/**
	 * Asks whether to save and returns true only when the program may quit.
	 */
	public boolean Quit() {
		String []choices = {"Mentés","Nincs mentés","Mégse"};
		int result = JOptionPane.showOptionDialog(frame,
				"Kívánja menteni a dokumentumon végzett változtatásokat?","Warning",
				JOptionPane.YES_NO_CANCEL_OPTION,  
				JOptionPane.WARNING_MESSAGE,null,choices,choices[0]);

        // Button index 0 maps to YES_OPTION, 1 to NO_OPTION and 2 to CANCEL_OPTION; closing the
        // dialog gives CLOSED_OPTION.
        switch (result) {        
	        case JOptionPane.CLOSED_OPTION:
	            return false;
	        case JOptionPane.YES_OPTION: 
	            // save may go through saveAs; if the user cancels there or writing fails,
	            // unsavedChanges stays true and quitting is refused.
	            save(); return !unsavedChanges;
	        case JOptionPane.NO_OPTION:
	            return true;
	        case JOptionPane.CANCEL_OPTION:
	            return false;
            default: throw new IllegalArgumentException("Unexpected return " + result);     
        }
    }
	
	/**
	 * Opens "<fileName>.pdf", relative to the working directory, with the first launcher that can
	 * be started.
	 */
	public void openPdf(String fileName) { 
	    try { 
	        // exec throws IOException only when the command cannot be started, so on systems
	        // without rundll32 control falls through to Desktop and then to the "open" command.
	        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + fileName + ".pdf"); 
	    } catch (IOException execError) { 
	        try 
	        {
	        	Desktop.getDesktop().open(new File(fileName + ".pdf"));
	        } 
	        catch (IOException desktopError) { 
	            try { 
	                Runtime.getRuntime().exec("open " + fileName + ".pdf");
	            } catch (IOException openError) {
	                makeWarning("Hiba a pdf megnyitása közben!","Sajnos a Te rendszereden nem lehet ezt a fájlt megnyitni vagy egyéb input hiba történt!","error");
	            }
	        }
	    } 	 
	}

	/**
	 * Szemet gyonyorkodtato loading screen startup-kor.
	 */
	public static void startScreen() {
		// A borderless 600x316 splash, centred the same way as the help window.
		JFrame loading = new JFrame();
		loading.setUndecorated(true);
		loading.setSize(600,316);
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	    Dimension windowSize = loading.getSize();

	    loading.setLocation(Math.max(0, (screenSize.width  - windowSize.width ) / 2),
	    	      Math.max(0, (screenSize.height - windowSize.height) / 2));
		loading.setLayout(new BorderLayout());
		
		// The image is embedded through an HTML img tag that points to the resource URL.
		JLabel label = new JLabel("<html><img src='" + GUI.class.getResource("/icon/loading.png") + "'></html>");
		
		loading.add(BorderLayout.CENTER,label);
		loading.setVisible(true);
		try {
			// Blocks the calling thread for 3.5 seconds; main calls this before scheduling the
			// main window, so the splash is hidden before the GUI is built.
			Thread.sleep(3500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		loading.setVisible(false);		
	}
	
	public static void main(String[] args) {
		startScreen();
		
		// The GUI is constructed on the event dispatch thread, where Swing components should be
		// created.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				new GUI();
			}
		});
	}

}
