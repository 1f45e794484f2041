import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Mentesnel a konyvtarakat es a tgx fajlokat mutatja.
 */
public class TgxFilter extends FileFilter {

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".tgx");
	}

	public String getDescription() {
		return "Tgx fájl (*.tgx)";
	}

	// GUI.saveAs a leiras elso harom betujebol ("Tgx") donti el a kiterjesztest.
	@Override
	public String toString() {
		return getDescription();
	}

}
