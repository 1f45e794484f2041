/*
 * Evaluates spreadsheet cell formulas held as text in a shared Tabla and writes each result back
 * into its Cella. cellaSzamol is the entry point: it guards against circular references, handles a
 * formula that is one plain reference through szoveges, and passes any other formula to
 * cellaSzamol2. cellaSzamol2 cleans the text, rebuilds dependency links, validates it, substitutes
 * referenced values, evaluates innermost brackets first with megold1 (* and /) and megold2 (+ and
 * -) as string rewrites, and rounds the result. After a value is set, each cell listed in
 * getListFrom is recalculated in turn, so changes spread through the table. setTabla must be
 * called before any calculation, and hiba carries the cell name shown in error values.
 */
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class Szamolas {
	/**
	 * Shared by all methods for cell lookups and for creating referenced cells that do not exist
	 * yet.
	 */
	private static Tabla tabla;
	/**
	 * Cell name that cellaSzamol's catch block puts into "Hiba (...)". Each cellaSzamol call
	 * resets it, and the checks overwrite it just before they throw.
	 */
	private static String hiba;
	/**
	 * The cells whose calculation is under way, so a chain of references back to one of them is
	 * reported instead of recalculating without end.
	 */
	private static ArrayList<Cella> szamolasAlatt = new ArrayList<Cella>();
	
	public static void setTabla(Tabla t) {
		tabla = t;
	}
	
	/**
	 * Scale used by kerekit to round to 12 decimal places.
	 */
	private static double tizATizenkettediken = Math.pow(10, 12);
	
	// Drops the leading '=' and removes spaces and '$' signs.
	private static String tisztito(String keplet) {
		// Starts at index 1, so the first character is dropped whatever it is, e.g. "=A1 + $B$2"
		// gives "A1+B2".
		String eredmeny = "";	
		for (int i = 1; i < keplet.length(); i++) {
			if (keplet.charAt(i) != ' ' && keplet.charAt(i) != '$') {
				eredmeny += keplet.charAt(i);
			}
		}
		return eredmeny;
	}
	
	/**
	 * Checks run in a fixed order: last character, allowed characters, bracket count, bracket
	 * order, bracket neighbours, adjacent * and /, then * and / operands. The first failure sets
	 * hiba to c and throws. A trailing '/' passes the first test and is rejected later by
	 * szorzasOsztasEllenorzes.
	 */
	private static void helyesseg(String keplet, String c) throws SzException {
		if (keplet.charAt(keplet.length() - 1) != '+' && keplet.charAt(keplet.length() - 1) != '-' && keplet.charAt(keplet.length() - 1) != '*' && keplet.charAt(keplet.length() - 1) != '*') {			
			for (int i = 0; i < keplet.length(); i++) {	
				// Codes 40–57 cover ( ) * + , - . / and the digits, and 65–90 cover A–Z. Lowercase
				// letters and any other symbol are rejected.
				if (!(keplet.charAt(i) > 39 && keplet.charAt(i) < 58) && !(keplet.charAt(i) > 64 && keplet.charAt(i) < 91)) {
					hiba = c;
					throw new SzException("Hiba: Nem megfelelő karakter a képletben");
				}
			}
			if (!zarojelSzama(keplet)) {
				hiba = c;
				throw new SzException("A bal és jobb zárójelek száma nem egyenlő.");
			}
			if (!zarojel(keplet)) {
				hiba = c;
				throw new SzException("Hamarabb záródik be egy zárójel, mielőtt kezdődne.");
			}
			balEsJobbZarojel(keplet, c);
			egymasMellettiSzorzasOsztas(keplet, c);
			szorzasOsztasEllenorzes(keplet, c);
		} else {
			hiba = c;
			throw new SzException("Hiba a képlet végén: " + keplet.charAt(keplet.length() - 1));
		}
	}
	
	private static void szorzasOsztasEllenorzes(String keplet, String c) throws SzException {
		// The formula may not start or end with * or /, and each * or / must follow a digit or
		// ')'. "2*3" and "(1)/2" pass, while "A*2" fails because 'A' is not a digit.
		if (keplet.charAt(0) != '*' && keplet.charAt(0) != '/' && keplet.charAt(keplet.length() - 1) != '*' && keplet.charAt(keplet.length() - 1) != '/') {
			for (int i = 1; i < keplet.length(); i++) {
				if (keplet.charAt(i) == '*' || keplet.charAt(i) == '/') {
					if (keplet.charAt(i - 1) >= '0' && keplet.charAt(i - 1) <= '9' || keplet.charAt(i - 1) == ')') {
					} else {
						// Does not set hiba itself, so the message keeps the name the caller
						// already stored.
						throw new SzException("Nem megfelelőek az argumentumok a szorzás vagy osztás elvégzéséhez");
					}
				}
			}
		} else {
			hiba = c;
			throw new SzException("Túl kevés argumentum a szorzás vagy osztás elvégzéséhez.");
		}
	}

	private static void balEsJobbZarojel(String keplet, String c) throws SzException {
		// A '(' may not be followed directly by '*', '/' or ')', so "()" and "(*2)" are rejected.
		// The position in the message is 1-based.
		for (int i = 0; i < keplet.length() - 1; i++) {
			if (keplet.charAt(i) == '(') {
				if (keplet.charAt(i + 1) == '*' || keplet.charAt(i + 1) == '/' || keplet.charAt(i + 1) == ')') {
					hiba = c;
					throw new SzException(keplet + " " + (i + 1) + ". helyen lévő bal zárójelet közvetlen nem követheti: " + keplet.charAt(i + 1));
				}
			}			
		}
		// A ')' may not follow an operator or '(', and ")(" is forbidden. A '(' after the first
		// character must follow an operator or another '(', so "2(3)" is rejected and "2*(3)" is
		// accepted.
		for (int i = 1; i < keplet.length(); i++) {
			if (keplet.charAt(i) == ')') {
				if (keplet.charAt(i - 1) == '-' || keplet.charAt(i - 1) == '+' || keplet.charAt(i - 1) == '*' || keplet.charAt(i - 1) == '/' || keplet.charAt(i - 1) == '(') {
					hiba = c;
					throw new SzException(keplet + " " + (i + 1) + " helyen lévő jobb zárójel előtt közvetlen nem állhat: " + keplet.charAt(i));
				}
			}
			
			if (keplet.charAt(i-1) == ')') {
				if (keplet.charAt(i) == '(') {
					hiba = c;
					throw new SzException(keplet + " " + (i) + ". helyen lévő jobb zárójel után közvetlen nem állhat bal zárójel.");
				}
			} 
			
			if (keplet.charAt(i) == '(') {
				if (!(keplet.charAt(i - 1) == '*' || keplet.charAt(i - 1) == '(' || keplet.charAt(i - 1) == '/' || keplet.charAt(i - 1) == '-' || keplet.charAt(i - 1) == '+')) {
					hiba = c;
					throw new SzException("Nincsen műveleti jel a zárójel előtt.");	
				}
			}
		}
	}
	
	/**
	 * Compares only the totals; zarojel checks the order.
	 */
	private static boolean zarojelSzama(String keplet) {
		int bal = 0;
		int jobb = 0;
		for (int i = 0; i < keplet.length(); i++) {
			if (keplet.charAt(i) == '(') {
				bal++;
			} else if (keplet.charAt(i) == ')') {
				jobb++;
			}
		}
		
		if (jobb == bal) {
			return true;
		} else {
			return false;
		}
	}
	
	private static boolean zarojel(String keplet) {
		int bal = 0;
		int jobb = 0;
		for (int i = 0; i < keplet.length(); i++) {
			if (keplet.charAt(i) == '(') {
				bal++;
			} else if (keplet.charAt(i) == ')') {
				jobb++;
			}
			// Fails as soon as any prefix has more ')' than '(', e.g. ")(" gives false although
			// the totals match.
			if (jobb > bal) {
				return false;
			}
		}
		return true;
	}
	
	// Evaluates the multiplications and divisions of a bracket-free expression, left to right.
	private static String megold1(String keplet) throws SzException {
		// Holds at most one pending operator, the first * or / still in the text. The loop ends
		// when none is left.
		LinkedList<Character> operacio = new LinkedList<Character>();
		double szam1, szam2;
		String seged, seged2, seged3;
		char muvelet;
		boolean isNextMuvelet;
		for (int i = 0; i < keplet.length(); i++) {
			if (keplet.charAt(i) == '*' || keplet.charAt(i) == '/') {
				operacio.add(keplet.charAt(i));
				break;
			}
		}
		
		if (operacio.size() == 0) {
			return keplet;
		}
		
		// Example with "2+3*4-5": muvelet is '*', elso is "2+3" and masodik is "4-5". The left
		// number is "3" and seged is "2", the right number is "4" and seged3 is "-5". The product
		// 12 is written as "+12.0", so the text becomes "2+12.0-5".
		do {
			muvelet = operacio.removeFirst();
			
			StringTokenizer st = new StringTokenizer(keplet, (muvelet+""));
			
			// Both start at 1 each round because the sign read from the text is multiplied into
			// them.
			szam1 = 1;
			szam2 = 1;
			String elso = st.nextToken();
			String masodik = st.nextToken();
			
			isNextMuvelet = true;
						
			// If the right operand is followed by the other operator, it is cut there, and the part
			// from that operator on is put back after the rest of the right operand's text.
			StringTokenizer st2 = new StringTokenizer(masodik, ((muvelet == '*') ? "/" : "*"));
			for (int i = 0; i < masodik.length(); i++) {
				if (masodik.charAt(i) == muvelet) {
					
				} else if (masodik.charAt(i) == ((muvelet == '*') ? '/' : '*')) {
					// Keeps only the part before the other operator. Example: in "2*3/4", masodik
					// "3/4" becomes "3", and the "/4" is added back at the end of this round.
					masodik = st2.nextToken();
					isNextMuvelet = false;
					break;
				}
			}
			
			seged = ""; seged2 = ""; seged3 = "";
			
			if (elso.length() != 1) {
				// Walks back from the second-to-last character over digits, '.', 'E' and signs. At
				// a sign, the text before it becomes seged (kept as it is) and the text after it
				// becomes the number, negated for '-'. If the walk passes the start, all of elso
				// is the number.
				int pos = elso.length() - 2;
				while (pos > -1) {
					if ((elso.charAt(pos) >= '0' && elso.charAt(pos) <= '9') || (elso.charAt(pos) == '.') || (elso.charAt(pos) == '-') || (elso.charAt(pos) == '+') || elso.charAt(pos) == 'E') {
						if ((elso.charAt(pos) == '-') || (elso.charAt(pos) == '+')) {
							for (int i = 0; i < pos; i++) {
								seged += elso.charAt(i);
							}
							
							for (int i = elso.length() - 1; i > pos; i--) {
								seged2 += elso.charAt(i);
							}
							if (elso.charAt(pos) == '-') {
								szam1 = -1;
							}
							
							for (int i = seged2.length() - 1; i >= 0; i--) {
								seged3 += seged2.charAt(i);
							}
							break;
						}
						pos--;
					} else {
						break;
					}
				}
				if (pos == -1) {
					seged3 = elso;
				}
				szam1 = szam1 * Double.parseDouble(seged3);
			} else {
				szam1 = Double.parseDouble(elso);
			}
			seged3 = ""; seged2 = "";
			
			if (masodik.length() != 1) {
				int pos2 = 0;
				// Each leading sign multiplies szam2 by +1 or -1, so "--4" gives 4.
				while (masodik.charAt(pos2) == '-' || masodik.charAt(pos2) == '+') {
					szam2 *= Double.parseDouble(masodik.charAt(pos2) + "1");
					pos2++;
				}
				
				while (((masodik.charAt(pos2) >= '0' && masodik.charAt(pos2) <= '9') || (masodik.charAt(pos2) == '.'))) {
					seged2 += masodik.charAt(pos2);
					pos2++;
					if (masodik.length() == pos2) break;
				}
				
				// Anything after the number, such as "-5", is kept in seged3 and appended after
				// the result.
				for (int k = pos2; k < masodik.length(); k++) {
					seged3 += masodik.charAt(k);
				}
				// With no digits, szam2 keeps only the sign factor.
				if (seged2.equals("")) {
					
				} else {
					szam2 *= Double.parseDouble(seged2);
				}
			} else {
				szam2 = Double.parseDouble(masodik);
			}
			
			
			if (muvelet == '*') {
				szam1 = szam1 * szam2;
			} else if (muvelet == '/') {
				if (szam2 == 0) {
					throw new SzException("Nullával nem lehet osztani.");
				}
				szam1 = szam1 / szam2;
			}
						
			seged2 = tizedesTort(szam1);
			// A positive result gets a '+' so it stays apart from the number before it in seged.
			// Without it, "2" and "12.0" would join as "212.0".
			seged2 = (szam1 < 0) ? seged2 : "+" + seged2;

			// Example "2*3/4": seged3 becomes "/4", so the text becomes "+6.0/4". The next round
			// divides this to "+1.5".
			if (!isNextMuvelet) {
				while (st2.hasMoreTokens()) {
						seged3 += ((muvelet == '*') ? "/" : "*") + st2.nextToken();
				}
			}

			// The other operands of the same operator are added back, e.g. "2*3*4" becomes
			// "+6.0*4" for the next round.
			while (st.hasMoreTokens()) {
				seged3 += muvelet + st.nextToken();
			}
			if ((seged3.length() > 0) && (seged3.charAt(0) >= '0') && (seged3.charAt(0) <= '9')) {
				seged3 = "+" + seged3;
			}
			
			keplet = seged + seged2;
			
			keplet += seged3;

			// Only the first * or / is queued, and it is then read from the text again, which
			// gives left-to-right order.
			for (int i = 0; i < keplet.length(); i++) {
				if (keplet.charAt(i) == '*' || keplet.charAt(i) == '/') {
					operacio.add(keplet.charAt(i));
				break;
	
				}
			}		
		} while (operacio.size() != 0);
		return keplet;
	}
	
	private static boolean kellMegMuvelet(String keplet) {
		// A leading unsigned number counts as one operand in meg, each '-' counts in bol and each
		// '+' in meg. More than one means an operation is left. Example: "5" and "-5" give false,
		// "3-2" and "-5+3" give true.
		int meg = 0;
		int bol = 0;
		if (keplet.charAt(0) == '+' || keplet.charAt(0) == '-') {
		} else {
			meg++;
		}
		
		for (int i = 0; i < keplet.length(); i++) {
			if (keplet.charAt(i) == '-') {
				bol++;
			} else if (keplet.charAt(i) == '+') {
				meg++;
			}
			if (bol > 1 || bol + meg > 1) {
				return true;
			}
		}
		return false;
	}
	
	// Merges adjacent sign pairs ("++", "--", "-+", "+-") into a single sign.
	private static String muveletTorlodas(String keplet) {
		String darab;
		// Example "3--2" gives "3+2" and "4+-1" gives "4-1". The string shrinks as pairs are
		// merged while i keeps moving forward.
		for (int i = 0; i < keplet.length() - 2; i++) {
			darab = "";
			if (keplet.charAt(i) == '+' && keplet.charAt(i + 1) == '+') {
				if (i > 0) {
					darab = keplet.substring(0, i);
				}
				keplet = darab + keplet.substring(i + 1, keplet.length());
			} else if (keplet.charAt(i) == '-' && keplet.charAt(i + 1) == '-') {
				if (i > 0) {
					darab = keplet.substring(0, i);
				}
				keplet = darab + "+" + keplet.substring(i + 2, keplet.length());
			} else if (keplet.charAt(i) == '-' && keplet.charAt(i + 1) == '+') {
				if (i > 0) {
					darab = keplet.substring(0, i);
				}
				keplet = darab + "-" + keplet.substring(i + 2, keplet.length());
			} else if (keplet.charAt(i) == '+' && keplet.charAt(i + 1) == '-') {
				if (i > 0) {
					darab = keplet.substring(0, i);
				}
				keplet = darab + "-" + keplet.substring(i + 2, keplet.length());
			}
		}
		return keplet;
	}
	
	// Evaluates the additions and subtractions of a bracket-free expression, left to right.
	private static String megold2(String keplet) {
		double elso = 1;
		double masodik = 1;
		boolean muvelet = false;

		keplet = muveletTorlodas(keplet);

		// Example "2+12-5": elso becomes 2 and the text "12-5", masodik becomes 12 and the text
		// "-5". The sum is written back as "14.0-5". The next round gives "9.0", and
		// kellMegMuvelet then stops.
		while (kellMegMuvelet(keplet)) {
			String seged = "";
			String seged2 = "";
			int z = -1;
			int i = 0, j = 0;

			while (keplet.charAt(j) == '+' || keplet.charAt(j) == '-') {
				if (keplet.charAt(j) == '-') {
					elso *= (-1);
				}
				j++;
			}

			i = j;

			while (i < keplet.length()) {
				if (keplet.charAt(i) == '+' || keplet.charAt(i) == '-') {
					if (keplet.charAt(i) == '-') {
						muvelet = true;
					}
					z = i;
					break;
				}
				i++;
			}

			// With no sign after the first number, e.g. "--5" left by muveletTorlodas, the number
			// times its sign factor is returned directly as a Double string such as "5.0".
			if (z == -1) {
				return elso * (Double.parseDouble(keplet.substring(j))) + "";
			}

			seged = keplet.substring(j, z);
			elso *= Double.parseDouble(seged);
			keplet = keplet.substring(z + 1);
			j = 0;

			while (keplet.charAt(j) == '+' || keplet.charAt(j) == '-') {
				if (keplet.charAt(j) == '-') {
					masodik *= (-1);
				}
				j++;
			}
			// The signs are already in masodik, so the number is read without them.
			keplet = keplet.substring(j);
			j = 0;

			// The second number runs up to the next sign or the end of the text.
			while (j != keplet.length()) {
				if (!(keplet.charAt(j) == '-' || keplet.charAt(j) == '+'))
					j++;
				else {
					break;
				}
			}

			seged2 = keplet.substring(0, j);
			masodik *= Double.parseDouble(seged2);
			keplet = keplet.substring(j);

			if (muvelet) {
				elso -= masodik;
			} else {
				elso += masodik;
			}

			// tizedesTort keeps results such as 1.0E-5 free of an 'E' and its sign, which the sign
			// scanning here and in megold1 would take for an operator.
			keplet = tizedesTort(elso) + keplet;
			// Resets the sign factors for the next round.
			elso = masodik = 1;
			muvelet = false;
		}
		return keplet;
	}
	
	// Position of the first closing bracket (y) and of its matching opening bracket (x).
	private static class Zarojel {
		/**
		 * Searching back from the first ')' finds the nearest '(', so the pair encloses no other
		 * bracket. Example "(2*(3+4))" gives x = 3 and y = 7.
		 */
		private int x, y;
		public Zarojel(String keplet) {	
			for (int i = 0; i < keplet.length(); i++) {
				if (keplet.charAt(i) == ')') {
					y = i;
					break;
				}
			}
			for (int i = y; i >= 0; i--) {
				if (keplet.charAt(i) == '(') {
					x = i;
					break;
				}
			}
		}
		
		public int getX() {
			return x;
		}
		
		public int getY() {
			return y;
		}
	}
	
	/**
	 * Looks only for '('. helyesseg has already checked that the brackets are balanced.
	 */
	private static boolean vanZarojel(String keplet) {
		for (int i = 0; i < keplet.length(); i++) {
			if (keplet.charAt(i) == '(') {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * StringTokenizer drops empty tokens, so "1,5" gives "1.5", ",5" gives "5" and "1,,5" gives
	 * "1.5". A text made only of commas is returned unchanged.
	 */
	private static String vesszoToPont(String keplet) {
		StringTokenizer st = new StringTokenizer(keplet, ",");
		if (st.hasMoreTokens()) {
			String eredmeny = st.nextToken();
			while (st.hasMoreTokens()) {
				eredmeny += "." + st.nextToken();
			}
			return eredmeny;
		} else {
			return keplet;
		}
	}
	
	private static void egymasMellettiSzorzasOsztas(String keplet, String c) throws SzException {
		for (int i = 0; i < keplet.length() - 1; i++) {
			if ((keplet.charAt(i) == '*' && (keplet.charAt(i + 1) == '*' || keplet.charAt(i + 1) == '/')) || (keplet.charAt(i) == '/' && (keplet.charAt(i + 1) == '*' || keplet.charAt(i + 1) == '/'))) {
				hiba = c;
				throw new SzException (keplet.charAt(i) + " és " + keplet.charAt(i + 1) + " nem állhat egymás mellett.");
			}
		}
	}
	
	/**
	 * Any uppercase letter counts as a reference.
	 */
	private static boolean vanHivatkozas(String keplet) {
		for (int i = 0; i < keplet.length(); i++) {
			if (keplet.charAt(i) >= 65 && keplet.charAt(i) <= 90) { 
				return true;
			}
		}
		return false;
	}
	
	// Replaces every cell reference in the formula with the referenced cell's value.
	private static String felold(String k, String c) throws SzException {
		// Tokens come from the unwrapped text, and the result is the whole formula in brackets.
		// Example: "A1*2" with A1 = "3" gives "(3*2)". Each valid name replaces its first
		// remaining match, and split reads the name as a regular expression.
		StringTokenizer st = new StringTokenizer(k, "()+-* /");
		String keplet = "(" + k + ")";
		while (st.hasMoreTokens()) {
			String vizsgal = st.nextToken();
			
			if (vanHivatkozas(vizsgal) && helyesMezo(vizsgal)) {
				if (c.equals(vizsgal)) {
					hiba = vizsgal;
					throw new SzException("Hiba: A cella önmagára hivatkozik");
				}
				String ertek;
				// A referenced cell holding text cannot take part in arithmetic.
				if (tabla.getCella(vizsgal).getString() != "") {
					hiba = vizsgal;
					throw new SzException("Hiba: Szöveg és szám között nem lehet elvégezni a műveletet");
				}
				Cella cella = tabla.getCella(vizsgal); 
				// Makes a bad number inside the referenced cell report that cell's name.
				hiba = cella.getOszlopStr() + (cella.getSor() + 1);
				if (cella != null && cella.getErtek() != "") {
					ertek = cella.getErtek();
					helyesSzam(ertek);
				} else {
					// An empty referenced cell counts as 0.
					ertek = "0";
				}
				
				String[] st2 = keplet.split(vizsgal, 2);
				keplet = st2[0] + ertek + st2[1];	
			}
		}
		return keplet;
	}
	
	private static boolean helyesMezo(String vizsgal) {
		// A valid name is one or two letters followed by digits with no leading zero. "A1" and
		// "AB12" pass, while "A", "AB", "A0" and "A1B" fail.
		if (vizsgal.length() < 2) {
			return false;
		}
		if (!(vizsgal.charAt(0) >= 65 && vizsgal.charAt(0) <= 90)) {
			return false;
		}
		if ((vizsgal.charAt(1) >= 65 && vizsgal.charAt(1) <= 90)) {
			if (vizsgal.length() == 2 || vizsgal.charAt(2) == '0') {
				return false;
			}
			for (int i = 2; i < vizsgal.length(); i++) {
				if (!(vizsgal.charAt(i) >= '0' && vizsgal.charAt(i) <= '9')) {
					return false;						
				}
			}
		} else {
			if (vizsgal.charAt(1) == '0') {
				return false;
			}
			for (int i = 1; i < vizsgal.length(); i++) {
				if (!(vizsgal.charAt(i) >= '0' && vizsgal.charAt(i) <= '9')) {
					return false;						
				}
			}
		}
		
		return true;
	}
	
	private static void helyesSzam(String keplet) throws SzException {
		// Each operand may hold at most one '.' or ',' and may not end with one. "1.5" passes,
		// while "1.2.3" and "3." are rejected.
		StringTokenizer st = new StringTokenizer(keplet, "+-*/()");
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			int db = 0;
			for (int i = 0; i < token.length(); i++) {
				if (token.charAt(i) == '.' || token.charAt(i) == ',') {
					db++;
				}
			}
			if (db > 1 || (token.charAt(token.length() - 1) == '.') || (token.charAt(token.length() - 1) == ',')) {
				throw new SzException ("Hibás szám: " + token);
			}
		}
	}
	
	// Rebuilds the dependency links between the cell and the cells its formula refers to.
	private static void list(Cella c, String keplet) throws SzException {
		// First removes c from the listFrom of every cell it referenced, then clears its own
		// listTo, so old references stop triggering recalculation.
		ArrayList<String> al = c.getListTo();
		boolean vanHiba = false;
		for (int i = 0; i < c.getListTo().size(); i++) {
			if (tabla.getCella(al.get(i)) != null) {
				tabla.getCella(al.get(i)).remListFrom(c.getOszlopStr(), c.getSor() + 1);	
			}
		}
		
		c.remAllListTo();			
		
		StringTokenizer st = new StringTokenizer(keplet, "()+-*/");
		
		while (st.hasMoreTokens()) {
			String vizsgal = st.nextToken();
			
			// Invalid names are only flagged here, so the valid ones are still linked before the
			// exception at the end.
			if (vanHivatkozas(vizsgal)) {
				if (helyesMezo(vizsgal)) {
					c.addListTo(vizsgal);	
				} else if (!vanHiba) {
					vanHiba = true;
				}
			}
		}
		
		al = c.getListTo();
		
		// A referenced cell that does not exist yet is created empty, e.g. "AB12" gives column 27
		// and zero-based row 11. It then records c in its listFrom so that a change to it
		// recalculates c.
		for (int i = 0; i < al.size(); i++) {
			if (tabla.getCella(al.get(i)) == null) {
				int oszlop = 0;
				int sor = 0;
				if (al.get(i).charAt(1) >= 'A' && al.get(i).charAt(1) <= 'Z') {
					oszlop = colStrToInt("" + al.get(i).charAt(0) + al.get(i).charAt(1));
					for (int j = 2; j < al.get(i).length(); j++) {
						sor *= 10;
						sor += Integer.parseInt(al.get(i).charAt(j) + "");
					}
				} else {
					oszlop = colStrToInt(al.get(i).charAt(0) + "");
					for (int j = 1; j < al.get(i).length(); j++) {
						sor *= 10;
						sor += Integer.parseInt(al.get(i).charAt(j) + "");
					}
				}
				
				tabla.addCella(oszlop, sor - 1, "", "");
			}
			tabla.getCella(al.get(i)).addListFrom(c.getOszlopStr(), c.getSor() + 1);
		}
		
		if (vanHiba) {
			throw new SzException("Egy vagy több mezőnév nem megfelelő.");
		}
	}
	private static int colStrToInt(String oszlop) {
		// Gives a zero-based column index: "A" is 0 and "Z" is 25. Two letters are read in
		// bijective base 26: "AA" = 26*1 + 1 - 1 = 26 and "AB" = 26 + 2 - 1 = 27.
		int result = 0;
		if (oszlop.length() == 1) {
			result = oszlop.charAt(0) - 65;
			return result;
		}
		
		for (int i = 0; i < oszlop.length(); i++) {
			result += Math.pow(26, oszlop.length() - i - 1) * ((oszlop.charAt(i) - 65) + 1); 
		}
		
		return result-1;
	}
	
	// Rounds to 12 decimal places.
	private static String kerekit(String keplet) {
		// Example: 0.30000000000000004 scales to about 300000000000.00004, rint gives
		// 300000000000, and dividing back gives 0.3. Math.rint sends exact halves to the even
		// neighbour.
		return tizedesTort(Math.rint(Double.parseDouble(keplet) * tizATizenkettediken) / tizATizenkettediken);
	}
	
	// Plain decimal text without E notation, e.g. 1.0E7 gives "10000000" and 7.0 stays "7.0".
	private static String tizedesTort(double szam) {
		return BigDecimal.valueOf(szam).toPlainString();
	}
	
	// Handles a formula that is a single cell reference; returns true if it was one.
	private static boolean szoveges(Cella c) throws SzException {
		// Works on the raw formula, which tisztito has not cleaned. "= A1" has a space at index 1,
		// so it returns false and cellaSzamol2 handles it.
		String keplet = c.getKeplet();
		boolean kapcsolo = false;
		
		if (keplet.length() <= 2) {
			return false;
		} else if ((keplet.substring(1, keplet.length())).equals(c.getOszlopStr() + (c.getSor() + 1))) {
			hiba = keplet.substring(1, keplet.length());
			throw new SzException("Hiba: A cella önmagára hivatkozik");
		} else if (!((keplet.charAt(1) >= 65 && keplet.charAt(1) <= 90))) {
			return false;
		} else if ((keplet.charAt(2) >= 65 && keplet.charAt(2) <= 90)) {
			if (keplet.length() <= 3) {
				return false;
			}
			int sor = 0;
			for (int i = 3; i < keplet.length(); i++) {
				if (keplet.charAt(i) >= '0' && keplet.charAt(i) <= '9') {
					sor *= 10;
					try {
						sor += Integer.parseInt(keplet.charAt(i) + "");
					} catch (NumberFormatException e) {
						return false;
					}
					continue;
				}
				// Any non-digit after the letters means the formula is more than a plain
				// reference, so it is left to cellaSzamol2, and the row number ends there.
				kapcsolo = true;
				break;
			}
			
			// The row must be from 1 to 65536. This check runs before kapcsolo is read, so
			// "=AB5*2" passes it with row 5 and then returns false.
			if (sor <= 0 || sor > 65536)  {
				hiba = c.getOszlopStr() + (c.getSor() + 1);
				throw new SzException("Szabálytalan sor index");
			}
			
			if (!kapcsolo) {
				
				keplet = keplet.substring(1, keplet.length());
				
				int oszlop = colStrToInt(keplet.charAt(0) + "" + keplet.charAt(1));
				// A missing referenced cell is created empty, and c gets "0".
				if (tabla.getCella(keplet) == null) {
					tabla.addCella(oszlop, sor - 1, "", "");
					c.setErtek("0");
				} else {
					c.setErtek(tabla.getCella(keplet).getErtek());
				}
				
				// The link goes both ways, so a later change to the referenced cell recalculates c
				// through its listFrom.
				c.addListTo(keplet);
				tabla.getCella(keplet).addListFrom(c.getOszlopStr(), c.getSor() + 1);
				
				return true;
			} else {
				return false;
			}
		} else if (keplet.length() <= 2) {
			return false;
		}
		
		// Single-letter column, e.g. "=B7" gives column 1 and row 7.
		int sor = 0;
		for (int i = 2; i < keplet.length(); i++) {
			if (keplet.charAt(i) >= '0' && keplet.charAt(i) <= '9') {
				sor *= 10;
				sor += Integer.parseInt(keplet.charAt(i) + "");
			} else {
				kapcsolo = true;
				break;
			}
		}
		
		if (sor <= 0 || sor > 65536)  {
			hiba = c.getOszlopStr() + (c.getSor() + 1);
			throw new SzException("Szabálytalan sor index");
		}
		
		if (!kapcsolo) {
			keplet = keplet.substring(1, keplet.length());
			
			int oszlop = colStrToInt(keplet.charAt(0) + "");
		
			if (tabla.getCella(keplet) == null) {
				tabla.addCella(oszlop, sor - 1, "", "");
				c.setErtek("0");
			}
			
			c.addListTo(keplet);
			tabla.getCella(keplet).addListFrom(c.getOszlopStr(), c.getSor() + 1);
			
			// Unlike felold, a plain reference copies a text cell's content. Otherwise it copies
			// the value, using "0" when the value is empty.
			if (tabla.getCella(keplet).getString() == "") {
				if (tabla.getCella(keplet).getErtek() == "") {
					c.setErtek("0");
				} else {
					c.setErtek(tabla.getCella(keplet).getErtek());
				}
			} else {
				c.setErtek(tabla.getCella(keplet).getString());
			}
			
			return true;
		} else {
			return false;
		}
	}
	
	private static void vanESzam(String keplet) throws SzException {
		// Runs after substitution and rejects a formula with no digit at all.
		boolean vane = false;
		for (int i = 0; i < keplet.length(); i++) {
			if (keplet.charAt(i) >= '0' && keplet.charAt(i) <= '9') {
				vane = true;
			}
		}
		
		if (!vane) {
			throw new SzException("Hiba: A képlet nem tartalmaz számot");
		}
		
	}
	
	public static void cellaSzamol(Cella c) throws SzException {
		hiba = "";
		try {
			// Cells under calculation act as a stack. Example: A1 = B1+1 and B1 = A1+1.
			// Calculating A1 recalculates its dependent B1, which tries to recalculate A1 again,
			// finds it still in the list, and fails.
			if (szamolasAlatt.contains(c)) {
				hiba = c.getOszlopStr() + (c.getSor() + 1);
				throw new SzException("Hiba: Körkörös hivatkozás");
			}
			szamolasAlatt.add(c);
			if (szoveges(c)) {
				// Copies the dependents first because the recursive calls run list(), which
				// removes and adds entries in these same lists.
				ArrayList<String> seged = new ArrayList<String>();
				for (int k = 0; k < c.getListFrom().size(); k++) {
					seged.add(c.getListFrom().get(k));
				}
				for (int i = 0; i < seged.size(); i++) {
					cellaSzamol(tabla.getCella(seged.get(i)));
				}
			} else {
				// A formula of one character, such as "=", would be empty after tisztito.
				if (c.getKeplet().length() == 1) {
					hiba = c.getOszlopStr() + (c.getSor() + 1);
					throw new SzException("Nem megfelelő képlet");
				}
				cellaSzamol2(c);
			}
		} catch (SzException e) {
			// Marks c and its direct dependents with the error, then rethrows so that each calling
			// frame marks its own cell too.
			for (int i = 0; i < c.getListFrom().size(); i++) {
				tabla.getCella(c.getListFrom().get(i)).setErtek("Hiba (" + hiba + ")");
			}
			c.setErtek("Hiba (" + hiba + ")");			
			throw e;
		} finally {
			// Removal in finally keeps a failed calculation from looking like a circular reference
			// later.
			szamolasAlatt.remove(c);
		}
	}
	
	private static void cellaSzamol2(Cella c) throws SzException {
		hiba = c.getOszlopStr() + (c.getSor() + 1);
		String keplet = c.getKeplet();
		
		keplet = tisztito(keplet);
		
		// Links are rebuilt before validation, so a formula that then fails is still recalculated
		// when a cell it references changes.
		list(c, keplet);

		helyesseg(keplet, c.getOszlopStr() + (c.getSor() + 1));
		
		if (vanHivatkozas(keplet)) {
			keplet = felold(keplet, c.getOszlopStr() + (c.getSor() + 1));
		}
		vanESzam(keplet);
		
		try {
			// Checks again because substituted values can bring in new characters or signs. A
			// character error is reworded to name the resolved formula.
			helyesseg(keplet, c.getOszlopStr() + (c.getSor() + 1));
		} catch(SzException e2) {
			if (e2.getMessage().equals("Hiba: Nem megfelelő karakter a képletben")) {
				throw new SzException("Hiba: Nem megfelelő karakter a feloldott képletben");
			}
			throw e2;
		}
		
		// Runs after the checks, which allow ','.
		keplet = vesszoToPont(keplet);
		
		try {
			helyesSzam(keplet);
		} catch (SzException e) {
			hiba = c.getOszlopStr() + (c.getSor() + 1);
			throw e;
		}
				
		// Each pass evaluates one innermost bracket and splices in its result. Example:
		// "(2*(3+4))" becomes "(2*7.0)" and then "14.0". felold always adds outer brackets, so a
		// formula with references always passes through this loop.
		while (vanZarojel(keplet)) {
			Zarojel z = new Zarojel(keplet);
			String seged = keplet.substring(0,z.getX()), seged2 = keplet.substring(z.getY() + 1);
			keplet = keplet.substring(z.getX() + 1, z.getY());
			keplet = megold1(keplet);
			keplet = megold2(keplet);
			keplet = seged + keplet + seged2;
		}
		
		// Finishes any text left without brackets, which happens for formulas that have no
		// references.
		keplet = megold2(megold1(keplet));
		
		keplet = kerekit(keplet);
		c.setErtek(keplet);
	
		// Copies the dependents before recalculating, because each recursive call edits these
		// lists through list().
		ArrayList<String> seged = new ArrayList<String>();
		
		for (int k = 0; k < c.getListFrom().size(); k++) {
			seged.add(c.getListFrom().get(k));
		}
		for (int i = 0; i < seged.size(); i++) {
			cellaSzamol(tabla.getCella(seged.get(i)));
		}
	}
}
