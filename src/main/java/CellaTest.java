/*
 * Runs a console check of Cella in which each block sets a property or calls a method on one
 * shared cell, compares what comes back and prints "OK!" or an ERROR line with both values.
 * Because the cell is shared, every block starts from the state the earlier blocks left, so their
 * order matters.
 */
import java.util.ArrayList;

public class CellaTest {

	public static void main(String[] args) {

		Cella cellaTest = new Cella(0, 0, "0", "");
		
		// oszlop - String
		System.out.print("(String) Oszlopok Getter-Setter: ");
		// Setting "B" must read back as "B": colStrToInt stores 1 and colIntToStr turns 1 back
		// into "B".
		String newColStr = "B";
		cellaTest.setOszlop(newColStr);
		if (cellaTest.getOszlopStr().equals(newColStr)){
			System.out.print("OK!");
		}		
		else
			System.out.print("ERROR: setter->" + newColStr + "; getter->" + cellaTest.getOszlopStr());
		System.out.println();
		
		// oszlop - Integer
		System.out.print("(int) Oszlopok Getter-Setter: ");
		int newColInt = 2;
		cellaTest.setOszlop(newColInt);
		if (cellaTest.getOszlopInt() == newColInt){
			System.out.print("OK!");
		}		
		else
			System.out.print("ERROR: setter->" + newColInt + "; getter->" + cellaTest.getOszlopInt());
		System.out.println();
				
		// sorok
		System.out.print("Sorok Getter-Setter: ");
		int newRow = 2;
		cellaTest.setSor(newRow);
		if (cellaTest.getSor() == newRow){
			System.out.print("OK!"); 
		}		
		else
			System.out.print("ERROR: setter->" + newRow + "; getter->" + cellaTest.getSor());
		System.out.println();
		
		// ertekek
		System.out.print("Ertekek Getter-Setter: ");
		String newErtek = "32";
		cellaTest.setErtek(newErtek);
		// The == test passes only when the getter returns the very String object that was set, not
		// merely an equal one; the formula and text checks below work the same way.
		if (cellaTest.getErtek() == newErtek){
			System.out.print("OK!"); 
		}		
		else
			System.out.print("ERROR: setter->" + newErtek + "; getter->" + cellaTest.getErtek());
		System.out.println();
		
		// kepletek
		System.out.print("Kepletek Getter-Setter: ");
		String newKeplet = "=A1+B1";
		cellaTest.setKeplet(newKeplet);
		if (cellaTest.getKeplet() == newKeplet){
			System.out.print("OK!"); 
		}		
		else
			System.out.print("ERROR: setter->" + newKeplet + "; getter->" + cellaTest.getKeplet());
		System.out.println();
		
		// szoveg
		System.out.print("Szoveg Getter-Setter: ");
		String newSzoveg = "alma";
		cellaTest.setString(newSzoveg);
		if (cellaTest.getString() == newSzoveg){
			System.out.print("OK!");
		}		
		else
			System.out.print("ERROR: setter->" + newSzoveg + "; getter->" + cellaTest.getString());
		System.out.println();
		
		// ListFrom 
		System.out.print("ListFrom Getter-Setter: ");
		ArrayList<String> newListFrom = new ArrayList<String>();
		newListFrom.add("A1");
		newListFrom.add("B1");
		// The setter stores the passed list itself, so later changes to newListFrom are changes to
		// the cell's list too.
		cellaTest.setListFrom(newListFrom);
		if (cellaTest.getListFrom().equals(newListFrom))
			System.out.print("OK!"); 
		else
			System.out.print("ERROR: setter->" + newListFrom + "; getter->" + cellaTest.getListFrom()); 
		System.out.println();
		
		System.out.print("ListFrom Add-Remove: ");
		// Adding "C1" and then removing it is expected to leave only A1 and B1.
		cellaTest.addListFrom("C", 1);
		cellaTest.remListFrom("C", 1);
		if (cellaTest.getListFrom().equals(newListFrom))
			System.out.print("OK!");
		else
			System.out.print("ERROR: original->" + newListFrom + "; changed->" + cellaTest.getListFrom());
		System.out.println();	
		   
		
		// ListTo 
		System.out.print("ListTo Getter-Setter: ");
		ArrayList<String> newListTo  = new ArrayList<String>();
		newListTo.add("A1");
		newListTo.add("B1");
		cellaTest.setListTo(newListTo);
		if (cellaTest.getListTo().equals(newListTo))
			System.out.print("OK!"); 
		else
			System.out.print("ERROR: setter->" + newListTo + "; getter->" + cellaTest.getListTo()); 
		System.out.println();
		
		System.out.print("ListTo Add: ");
		cellaTest.addListTo("C1");
		newListTo.add("C1");		
		if (cellaTest.getListTo().equals(newListTo))
			System.out.print("OK!");
		else
			System.out.print("ERROR: original->" + newListTo + "; changed->" + cellaTest.getListTo());
		System.out.println();	
		   
		System.out.print("ListTo RemoveAll: ");
		// After removing all entries the list must have size 0, however many entries it held.
		cellaTest.remAllListTo();
		if (cellaTest.getListTo().size() == 0)
			System.out.print("OK!");
		else
			System.out.print("ERROR: after RemoveAll->" + cellaTest.getListTo());
		System.out.println();	
		  	
		// equals
		System.out.print("Equals (itself): ");
		// Equality is checked against itself, null, a String and two new cells at (1,0) and (0,1);
		// only this first comparison may return true.
		if (cellaTest.equals(cellaTest))
			System.out.print("OK!");
		else
			System.out.print("ERROR: " + cellaTest);
		System.out.println();
		
		System.out.print("Equals (null): ");
		if (!cellaTest.equals(null))
			System.out.print("OK!");
		else
			System.out.print("ERROR: " + cellaTest);
		System.out.println();
		
		System.out.print("Equals (not Cella): ");
		// A String is not a Cella, so equals returns false at its instanceof step.
		if (!cellaTest.equals("notCellaString"))
			System.out.print("OK!");
		else
			System.out.print("ERROR: " + cellaTest);
		System.out.println();
		
		System.out.print("Equals (oszlop): ");
		// By this point the setters above have moved cellaTest to column 2, row 2.
		Cella cellaTestOszlop = new Cella (1, 0, "0", "");
		if (!cellaTest.equals(cellaTestOszlop))
			System.out.print("OK!");
		else
			System.out.print("ERROR: " + cellaTest + " - " + cellaTestOszlop);
		System.out.println();
		
		System.out.print("Equals (sor): ");
		Cella cellaTestSor = new Cella (0, 1, "0", "");
		if (!cellaTest.equals(cellaTestSor))
			System.out.print("OK!");
		else
			System.out.print("ERROR: " + cellaTest + " - " + cellaTestSor); 
		System.out.println();
				
		// toString
		System.out.println("toString: " + cellaTest);
		
	}

}
