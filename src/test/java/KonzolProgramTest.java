/*
 * Runs the console check programs and judges them only by their captured standard output, counting
 * "OK!" or success markers and rejecting error words. kimenet swaps System.out for a UTF-8 buffer
 * around one run, and each test gets its own temporary folder for input and output files.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Az elso verzio parancssoros ellenorzo programjai: CellaTest, TablaTest, TestTabla es
 * tesztSzamolas.
 */
public class KonzolProgramTest {

	@Rule
	public TemporaryFolder mappa = new TemporaryFolder();

	/**
	 * Lets the lambdas below throw checked exceptions, which Runnable does not allow.
	 */
	private interface Program {
		void futtat() throws Exception;
	}

	private String kimenet(Program program) throws Exception {
		PrintStream eredeti = System.out;
		ByteArrayOutputStream puffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(puffer, true, "UTF-8"));
		try {
			program.futtat();
		} finally {
			// Restored in finally so that a failing program does not leave System.out redirected
			// for later tests.
			System.setOut(eredeti);
		}
		return puffer.toString("UTF-8");
	}

	private String fajl(String nev, String tartalom) throws IOException {
		File f = new File(mappa.getRoot(), nev);
		FileWriter w = new FileWriter(f);
		w.write(tartalom);
		w.close();
		return f.toString();
	}

	@Test
	public void cellaTest() throws Exception {
		String ki = kimenet(() -> CellaTest.main(new String[0]));
		// The -1 limit keeps trailing empty pieces, so pieces minus one equals the occurrence
		// count even when the output ends with the marker: "OK!xOK!" splits into 3 pieces, which
		// counts as 2.
		assertEquals(16, ki.split("OK!", -1).length - 1);
		assertFalse(ki.contains("ERROR"));
	}

	@Test
	public void tablaTestEsTestTablaANegyFajllal() throws Exception {
		String csv = fajl("be.csv", "1;2;3;4\nalma;5\n");
		String tgx = fajl("be.tgx", "#TGX!\n#version: 1.0\n#separator: ;\n#escape: false\n#author: x\n"
				+ "#created: \n#modified: \n3;=A1*2\n");
		for (Program program : new Program[] {
				() -> TablaTest.main(new String[] { csv, mappa.getRoot() + "/ki.csv", tgx, mappa.getRoot() + "/ki.tgx" }),
				() -> TestTabla.main(new String[] { csv, mappa.getRoot() + "/ki.csv", tgx, mappa.getRoot() + "/ki.tgx" }) }) {
			String ki = kimenet(program);
			assertEquals(10, ki.split("OK!", -1).length - 1);
			assertEquals(2, ki.split("Saved succesfully", -1).length - 1);
			assertFalse(ki.contains("ERROR") || ki.contains("Exception"));
			// Removing ki.tgx between the two programs forces the second one to write it again,
			// and the assertion proves the first one created it.
			assertTrue(new File(mappa.getRoot(), "ki.tgx").delete());
		}
	}

	@Test
	public void tesztSzamolas() throws Exception {
		String ki = kimenet(() -> tesztSzamolas.main(new String[0]));
		assertEquals(7, ki.split("sikeres volt", -1).length - 1);
		assertFalse(ki.contains("sikertelen"));
	}

}
