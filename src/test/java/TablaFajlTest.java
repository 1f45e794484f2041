/*
 * Checks how Tabla reads and writes csv and tgx files. The csv tests open files with given
 * separators and compare the saved text exactly, and the tgx tests save a table with each possible
 * separator and read it back into a fresh Tabla.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A csv es tgx fajlok olvasasa es irasa a Tabla osztallyal.
 */
public class TablaFajlTest {

	@Rule
	public TemporaryFolder mappa = new TemporaryFolder();

	private String fajl(String nev, String tartalom) throws IOException {
		File f = mappa.newFile(nev);
		FileWriter w = new FileWriter(f);
		w.write(tartalom);
		w.close();
		return f.toString();
	}

	private String beolvas(String nev) throws IOException {
		// Uses the platform default charset, the same one FileWriter uses, so the comparison is
		// not skewed by encoding.
		return new String(Files.readAllBytes(new File(nev).toPath()), Charset.defaultCharset());
	}

	@Test
	public void csvMegnyitasaEsMentesePontosvesszovel() throws IOException {
		String pontosvesszos = fajl("a.csv", "1;2\nalma;;3\n");
		String vesszos = fajl("b.csv", "1,2.5\nalma,3\n");
		assertTrue(Tabla.isGoodCsv(pontosvesszos, ";"));
		assertFalse(Tabla.isGoodCsv(vesszos, ";"));

		Tabla tabla = new Tabla();
		// The separators act as split patterns, hence the escaped dot; "1,2.5" splits on both into
		// 1, 2 and 5, so C1 holds "5".
		tabla.openCsv(vesszos, new String[] { ",", "\\." });
		assertEquals("5", tabla.getCella("C1").getErtek());
		assertEquals("alma", tabla.getCella("A2").getErtek());

		// The empty field between two semicolons stays an empty B2; the saved text ends without a
		// trailing line separator.
		tabla.openCsv(pontosvesszos, new String[] { ";" });
		assertEquals("", tabla.getCella("B2").getErtek());
		String mentett = mappa.getRoot() + "/ki.csv";
		tabla.saveCsv(mentett, ";");
		assertEquals("1;2" + System.lineSeparator() + "alma;;3", beolvas(mentett));
		tabla.saveCsv(mentett, ",");
		assertEquals("1,2" + System.lineSeparator() + "alma,,3", beolvas(mentett));
	}

	@Test
	public void tgxMentesUtanUgyanazATablatNyitjaMegMindenElvalasztoval() throws IOException {
		// With escaping on, a value that contains the separator survives the round trip; an empty
		// separator is read back as ";".
		for (String elvalaszto : new String[] { ";", " ", ",", "\t", ".", "|", "" }) {
			Tabla tabla = new Tabla();
			tabla.addCella(0, 0, "3", "");
			tabla.addCella(1, 0, "", "=A1*2");
			tabla.addCella(2, 1, "alma", "");
			tabla.addCella(0, 1, "x" + elvalaszto + "y", "");
			tabla.setSeparator(elvalaszto);
			tabla.setEscape(true);
			tabla.setAuthor("Teszt Elek");
			String nev = mappa.getRoot() + "/t.tgx";
			tabla.saveTgx(nev);

			Tabla beolvasott = new Tabla();
			assertTrue(beolvasott.openTgx(nev));
			assertEquals(elvalaszto.equals("") ? ";" : elvalaszto, beolvasott.getSeparator());
			assertEquals("Teszt Elek", beolvasott.getAuthor());
			assertEquals("3", beolvasott.getCella("A1").getErtek());
			assertEquals("=A1*2", beolvasott.getCella("B1").getKeplet());
			assertEquals("alma", beolvasott.getCella("C2").getErtek());
			assertEquals("x" + elvalaszto + "y", beolvasott.getCella("A2").getErtek());
			// Cells fill rows 0 to 1 and columns 0 to 2, so the size is two rows by three columns.
			assertEquals(2, beolvasott.getTableSize()[0]);
			assertEquals(3, beolvasott.getTableSize()[1]);
		}
	}

	@Test
	public void hibasTgxFejlec() throws IOException {
		// A header that uses "#verzio" instead of "#version" must be rejected, so openTgx returns
		// false.
		assertFalse(new Tabla().openTgx(fajl("rossz.tgx", "#TGX!\n#verzio: 1.0\n")));
	}

}
