/**
 * Checked exception that carries only the caller's message.
 */
public class SzException extends Exception {

	public SzException(String message) {
		super(message);
	}

}
