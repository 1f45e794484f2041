import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * A sorszamokat a tabla fejlecenek cellaihoz hasonloan rajzolja ki.
 */
public class CustomListCellRenderer extends JLabel implements ListCellRenderer<Object> {

	private static final long serialVersionUID = 1L;

	public CustomListCellRenderer() {
		setOpaque(true);
		setHorizontalAlignment(CENTER);
	}

	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// A kinezet valtasa utan is az aktualis fejlec-stilust veszi at.
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		setBackground(UIManager.getColor("TableHeader.background"));
		setForeground(UIManager.getColor("TableHeader.foreground"));
		setFont(UIManager.getFont("TableHeader.font"));
		setText(value.toString());
		return this;
	}

}
