import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Megnyitasnal a konyvtarakat es a csv/tgx fajlokat mutatja.
 */
public class OpenFilter extends FileFilter {

	public boolean accept(File f) {
		String nev = f.getName().toLowerCase();
		return f.isDirectory() || nev.endsWith(".csv") || nev.endsWith(".tgx");
	}

	public String getDescription() {
		return "Csv és tgx fájlok (*.csv, *.tgx)";
	}

}
