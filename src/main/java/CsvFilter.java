import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Mentesnel a konyvtarakat es a csv fajlokat mutatja.
 */
public class CsvFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".csv");
	}

	public String getDescription() {
		return "Csv fájl (*.csv)";
	}

	// GUI.saveAs a leiras elso harom betujebol ("Csv") donti el a kiterjesztest.
	@Override
	public String toString() {
		return getDescription();
	}

}
