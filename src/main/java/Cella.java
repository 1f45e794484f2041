/*
 * Models one spreadsheet cell with a zero-based column and row, a value, a formula, a free text
 * string and two lists of cell names such as "C1". The column can be set or read as an index or as
 * letters, and the private converters translate between the two. toString shows the row one-based,
 * so column 1 and row 0 print as "B1". Equality looks only at column and row, which is how a table
 * spots a cell already placed at a position.
 */
import java.util.ArrayList;

public class Cella {

	private int oszlop;
	private int sor;
	private String ertek;
	private String keplet;
	private String szoveg;
	private ArrayList<String> listTo;
	private ArrayList<String> listFrom;

	// konstruktor
	public Cella(int oszlop, int sor, String ertek, String keplet) {
		this.oszlop = oszlop;
		this.sor = sor;
		this.ertek = ertek;
		this.keplet = keplet;
		this.szoveg = "";
		this.listTo = new ArrayList<String>();
		this.listFrom = new ArrayList<String>();
	}

	// kiir
	@Override
	public String toString() {
		return "Cella [" + getOszlopStr() + (getSor() + 1) + ":" + ertek + "(" + keplet + ") " + "ListFrom: "
				+ getListFrom() + ", ListTo: " + getListTo() + "]";
	}

	// segedmetodusok
	private int colStrToInt(String oszlop) {
		int result = 0;
		if (oszlop.length() == 1) {
			result = oszlop.charAt(0) - 'A';
			return result;
		} else {
			for (int i = 0; i < oszlop.length(); i++) {
				result += Math.pow(26, (oszlop.length() - (1 + i))) * (oszlop.charAt(i) - 'A' + 1);
			}
			return result - 1;
		}

	}

	/**
	 * Turns an index back into one or two letters: 27 gives 27/26 = 1, which becomes 'A', and
	 * 27%26 = 1, which becomes 'B', so "AB".
	 */
	private String colIntToStr(int oszlop) {
		String result = "";
		if (oszlop <= 25) {
			char col = (char) (oszlop + 'A');
			result = String.valueOf(col);
			return result;
		} else {
			char colFirst = (char) ((oszlop / 26) + 'A' - 1);
			char colSecond = (char) ((oszlop % 26) + 'A');
			result = String.valueOf(colFirst) + String.valueOf(colSecond);
			return result;
		}
	}

	// getterek setterek
	public void setOszlop(String oszlop) {
		this.oszlop = colStrToInt(oszlop);
	}

	public void setOszlop(int oszlop) {
		this.oszlop = oszlop;
	}

	public String getOszlopStr() {
		return colIntToStr(oszlop);
	}

	public int getOszlopInt() {
		return oszlop;
	}

	public void setSor(int sor) {
		this.sor = sor;
	}

	public int getSor() {
		return sor;
	}

	public void setErtek(String ertek) {
		this.ertek = ertek;
	}

	public String getErtek() {
		return ertek;
	}

	public void setKeplet(String keplet) {
		this.keplet = keplet;
	}

	public String getKeplet() {
		return keplet;
	}

	public void setString(String szoveg) {
		this.szoveg = szoveg;
	}

	public String getString() {
		return szoveg;
	}

	public ArrayList<String> getListTo() {
		return listTo;
	}

	public void setListTo(ArrayList<String> listTo) {
		this.listTo = listTo;
	}

	/**
	 * Removing the list's own elements from itself leaves it empty.
	 */
	public void remAllListTo() {
		this.listTo.removeAll(listTo);
	}

	public void addListTo(String cell) {
		if (!listTo.contains(cell))
			listTo.add(cell);
	}

	public ArrayList<String> getListFrom() {
		return listFrom;
	}

	public void setListFrom(ArrayList<String> listFrom) {
		this.listFrom = listFrom;
	}

	/**
	 * The key is the column letters followed by the row number as passed, so ("C", 1) becomes
	 * "C1"; addListFrom skips a key already present.
	 */
	public void remListFrom(String col, int row) {
		String cell = col + row;
		listFrom.remove(cell);
	}

	public void addListFrom(String col, int row) {
		String cell = col + row;
		if (!listFrom.contains(cell))
			listFrom.add(cell);
	}

	// equals
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (!(obj instanceof Cella))
			return false;
		Cella other = (Cella) obj;
		if (oszlop != other.oszlop)
			return false;
		if (sor != other.sor)
			return false;
		return true;
	}

}
