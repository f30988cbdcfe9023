/*
 * Looks up a region by its numeric code or by part of its name, using two lists loaded from
 * bundled text resources that pair up index by index. startApp loads both lists and builds the
 * form. The OK command searches the code list first and falls back to the region list, then fills
 * both fields from the matching pair or shows an alert. A static instance lets the about screen
 * return to the form.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class Regions extends MIDlet implements CommandListener {

    /**
     * Set by the constructor and cleared in destroyApp; AboutCanvas reads it through getInstance.
     */
    private static Regions instance = null;

    private Display display = Display.getDisplay(this);
    
    private Command exitCommand;
    private Command aboutCommand;
    private Command okCommand;



	// Главная форма

    Form form;
    TextField codeField;
    TextField regionField;
    /**
     * Parallel lists: codes and regions must have the same length and order, because a match in
     * either one indexes both.
     */
    Vector codes;
    Vector regions;

    public Regions() {
        instance = this;
    }

    public static final Regions getInstance() {
        return instance;
    }

    public final void startApp() {

        // Создаем списки регионов и кодов к ним

        codes = loadList("codes");

        regions = loadList("regions");

        // Начинаем рисовать форму

        form = new Form("Регионы");

        codeField = new TextField("Код региона:", "", 3, TextField.NUMERIC);
        regionField = new TextField("Регион:", "", 50, TextField.ANY);

        // Задаем ей обработчика событий
        form.setCommandListener(this);

        // Создаем команду выхода
        exitCommand = new Command("Выход", Command.EXIT, 1);

        // Присоединяем команду к форме
        form.addCommand(exitCommand);

        aboutCommand = new Command("О", Command.EXIT, 1);
        form.addCommand(aboutCommand);

        okCommand = new Command("Ok", Command.OK, 1);

        form.addCommand(okCommand);

        // Вывод на экран
              
        form.append("Заполните любое из полей ниже - второе заполниться после нажатия Ok\n\n");
        form.append(codeField);
        form.append(regionField);
        display.setCurrent(form);

    }

    public final void showForm() {

        Display.getDisplay(this).setCurrent(form);

    }

    public final void pauseApp() {

    }

    public final void destroyApp(boolean unconditional) {
        // Clearing instance and form lets them be collected; exitApp calls this itself because
        // notifyDestroyed does not invoke destroyApp.
        instance = null;
        form = null;
    }

    final void exitApp() {
        destroyApp(true);
        notifyDestroyed();
    }
	
	/**
	 * Reads the whole resource in one read sized by available(), decodes it as UTF-8 and splits on
	 * '\n' only. Empty lines are dropped, and a last line without a newline is kept. Other
	 * characters, including '\r', stay in the entry. An IOException yields an empty list, since
	 * all reading happens before any entry is added.
	 */
	final Vector loadList(String file)
	{
		
		Vector list = new Vector();

		InputStream in = getClass().getResourceAsStream("/" + file + ".txt");

		try 
		{
		
			byte[] b = new byte[in.available()];
			in.read(b);
			String s = new String(b, "UTF-8");
			char[] c = new char[s.length()];
			s.getChars(0, s.length(), c, 0);

			String l = "";
			
			for (int i = 0; i < c.length; i++)
			{

				if (c[i] == '\n')
				{

					if (l.compareTo("") != 0)
					{ 
						list.addElement(l);
						l = "";
					}
					continue;
				}

				l = l + c[i];
			}

			if (l.compareTo("") != 0)
			{
				list.addElement(l);
			}
		}
		
		catch (IOException ex) {}
		
		return list;
	}
	
    
	public final void commandAction(Command c, Displayable d) {

        if (c == okCommand) // Если нажали Ок
        {
            // Поиск

            int found = -1;

            if (codeField.getString().compareTo("") != 0 && codes.size() > 0)
            {
                int i = 0;
                Enumeration enumeration = codes.elements();
                
                while (enumeration.hasMoreElements())
                {

                    // Compared as integers, so the field value 07 matches an entry 7; the first
                    // matching entry wins.
                    if (Integer.parseInt(enumeration.nextElement().toString()) == Integer.parseInt(codeField.getString()))
                    {
                        found = i;
                        break;
                    }

                    i++;
                }

            }

            // The name search runs only when no code matched, so a matching code field takes
            // precedence over the region field.
            if (found < 0 && regionField.getString().compareTo("") != 0 && regions.size() > 0)
            {
                int i = 0;
                Enumeration enumeration = regions.elements();
                
                while (enumeration.hasMoreElements())
                {

                    // Case-insensitive substring test: typing ar matches the first entry
                    // containing ar or AR.
                    if (enumeration.nextElement().toString().toLowerCase().indexOf(regionField.getString().toLowerCase()) != -1)
                    {
                        found = i;
                        break;
                    }

                    i++;
                }

            }

            // Пусто - ничего не найдено

            if (found < 0)
            {
                Alert alert = new Alert("Ошибка!");
                alert.setString("Ничего не найдено!");
                // FOREVER keeps the alert until the user dismisses it, after which the form shown
                // before it comes back.
                alert.setTimeout(Alert.FOREVER);
                display.setCurrent(alert);
                return;
            }

            // Both fields are overwritten with the stored pair, so the field used for the search
            // is also replaced by the full stored entry.
            codeField.setString((String)codes.elementAt(found));
            regionField.setString((String)regions.elementAt(found));

        }
        else if (c == exitCommand) // Если нажали Выход
        {
            exitApp();
        }
        else if (c == aboutCommand) // Если нажали О
        {
            // The canvas constructor makes itself current, and its back command returns here
            // through showForm.
            display.setCurrent(new AboutCanvas());
        }

    }

}
