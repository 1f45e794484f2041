/*
 * Checks formula evaluation the way the GUI triggers it, through Szamolas.cellaSzamol on a new
 * Tabla for each test. Every test starts with A1 = 3 and B1 = 4; szamol puts a formula into C6 and
 * returns the computed text, while hibas expects an SzException whose message contains the given
 * fragment and a C6 value starting with "Hiba (".
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;

/**
 * A kepletszamolas szabalyai es hibaagai, ugy, ahogy a GUI hivja: Szamolas.cellaSzamol.
 */
public class SzamolasKepletTest {

	private Tabla tabla;

	@Before
	public void ujTabla() {
		tabla = new Tabla();
		// Szamolas keeps the table statically, so it must be reset each time or references would
		// resolve against the previous test's table.
		Szamolas.setTabla(tabla);
		tabla.addCella(0, 0, "3", "");
		tabla.addCella(1, 0, "4", "");
	}

	private String szamol(String keplet) throws SzException {
		// addCella takes the column first and then the row, both zero-based, so column 2 and row 5
		// is C6.
		tabla.addCella(2, 5, "", "");
		Cella c = tabla.getCella("C6");
		c.setKeplet(keplet);
		Szamolas.cellaSzamol(c);
		return c.getErtek();
	}

	private void hibas(String keplet, String uzenetResz) {
		try {
			szamol(keplet);
			fail("SzException-t vartunk: " + keplet);
		} catch (SzException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(uzenetResz));
			assertTrue(tabla.getCella("C6").getErtek().startsWith("Hiba ("));
		}
	}

	@Test
	public void alapmuveletekZarojelTizedesVesszoEsHivatkozas() throws SzException {
		assertEquals("14.0", szamol("=2+3*4"));
		assertEquals("20.0", szamol("=(2+3)*4"));
		assertEquals("3.0", szamol("=1,5*2"));
		// Dollar signs and spaces are ignored, so the result is 3 + 4 = 7.
		assertEquals("7.0", szamol("= $A$1 + B1"));
		assertEquals("-1.0", szamol("=2*-3+5"));
		// Results are shown with at most twelve decimals.
		assertEquals("0.333333333333", szamol("=1/3"));
		tabla.addCella(701, 65535, "2", "");
		assertEquals("4.0", szamol("=ZZ65536*2"));
		// The empty A1000 counts as zero: 0*10 + 3*10 = 30.
		assertEquals("30.0", szamol("=A1000*10+A1*10"));
		// A plain reference copies the value as written, without the ".0" that computed results
		// get.
		assertEquals("3", szamol("=A1"));
	}

	@Test
	public void vegyesSzorzasOsztasOsszeadasUtan() throws SzException {
		assertEquals("4.0", szamol("=2*3-4/2"));
		assertEquals("23.0", szamol("=2*3+4*5-6/2"));
		assertEquals("11.25", szamol("=A1*B1-A1/B1"));
		// Division and multiplication run left to right: 2/4 = 0.5, times 3 gives 1.5; 12/4/3*2
		// gives 2.
		assertEquals("1.5", szamol("=2/4*3"));
		assertEquals("2.0", szamol("=12/4/3*2"));
	}

	@Test
	public void nagyEsKicsiEredmenyTizedesTortkent() throws SzException {
		assertEquals(10000000, Double.parseDouble(szamol("=5000*2000")), 0);
		assertEquals(0.00001, Double.parseDouble(szamol("=1/100000")), 0);
		assertEquals(0.00001, Double.parseDouble(szamol("=0,00001*1")), 0);
		assertEquals(0.0002, Double.parseDouble(szamol("=0,0003-0,0001")), 0);
	}

	@Test
	public void hivatkozoCellakUjraszamolasa() throws SzException {
		// D1 depends on A1, so recalculating A1 as 10 must also update D1 to 20.
		tabla.addCella(3, 0, "", "=A1*2");
		Szamolas.cellaSzamol(tabla.getCella("D1"));
		tabla.getCella("A1").setKeplet("=10");
		Szamolas.cellaSzamol(tabla.getCella("A1"));
		assertEquals("20.0", tabla.getCella("D1").getErtek());
	}

	@Test
	public void hibasKepletek() {
		hibas("=2+", "Hiba a képlet végén");
		hibas("=2+a", "Nem megfelelő karakter");
		hibas("=(2+3", "zárójelek száma");
		hibas("=)2+3(", "Hamarabb záródik");
		hibas("=2(3)", "Nincsen műveleti jel");
		hibas("=*2", "Túl kevés argumentum");
		hibas("=5/0", "Nullával");
		hibas("=C6+1", "önmagára");
		hibas("=1+A0", "mezőnév");
		// Row 65537 is one past the last of the 65536 rows.
		hibas("=A65537", "sor index");
		hibas("=", "Nem megfelelő képlet");
	}

	@Test
	public void tobbEgymasUtaniElojel() throws SzException {
		// Signs combine pairwise: three minus signs leave -5, and two leave +3, so 2+3 = 5.
		assertEquals("-5.0", szamol("=---5"));
		assertEquals("5.0", szamol("=2+--3"));
	}

	@Test
	public void korkorosHivatkozasHibaVegtelenSzamolasHelyett() throws SzException {
		// D1 and E1 refer to each other, and F1 and G1 do so directly; completing either loop must
		// raise a "Körkörös" error and mark the waiting cell with the name of the cell it refers
		// to.
		tabla.addCella(3, 0, "", "=E1+1");
		Szamolas.cellaSzamol(tabla.getCella("D1"));
		tabla.getCella("E1").setKeplet("=D1+1");
		tabla.addCella(5, 0, "", "=G1");
		Szamolas.cellaSzamol(tabla.getCella("F1"));
		tabla.getCella("G1").setKeplet("=F1");
		for (String cella : new String[] { "E1", "G1" }) {
			try {
				Szamolas.cellaSzamol(tabla.getCella(cella));
				fail("SzException-t vartunk: " + cella);
			} catch (SzException e) {
				assertTrue(e.getMessage(), e.getMessage().contains("Körkörös"));
			}
		}
		assertEquals("Hiba (E1)", tabla.getCella("D1").getErtek());
		assertEquals("Hiba (G1)", tabla.getCella("F1").getErtek());
	}

	@Test
	public void szovegreHivatkozasEsAHibaTovabbadasa() throws SzException {
		// D1 depends on C6; once A1 holds text, the failure in C6 is passed on, so both cells show
		// the name of the failing source, A1.
		tabla.addCella(3, 0, "", "=C6*2");
		Szamolas.cellaSzamol(tabla.getCella("D1"));
		tabla.getCella("A1").setString("alma");
		hibas("=A1+1", "Szöveg és szám");
		assertEquals("Hiba (A1)", tabla.getCella("C6").getErtek());
		assertEquals("Hiba (A1)", tabla.getCella("D1").getErtek());
	}

}
