/*
 * Shows a scrollable about screen with a centred picture and five lines of text, and returns to
 * the main form through its back command. The constructor makes the canvas current straight away,
 * so creating it is enough to show it. Key releases and repeats change a line-based scroll offset.
 * paint reads that offset to shift the content and to decide whether to draw the up and down
 * arrows. Both places use the same two tests, so an arrow appears exactly when its key would move
 * the text.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AboutCanvas extends Canvas implements CommandListener {
    
    private Command backCommand;
    private Regions regions;
    private Display display;
    private Font font;
    /**
     * Scroll position in whole lines; starts at 0 and only goes negative, moving the content up by
     * offset times lineHeight pixels.
     */
    int offset = 0;
    int width;
    int height;
    int lineHeight;
    boolean firstPaint = true;
    /**
     * Y of the first text line before scrolling: at least 96 and at least the screen height,
     * rounded up to a multiple of lineHeight, so the text starts below the first view and must be
     * scrolled into sight.
     */
    int top;
    

    /**
     * Depends on Regions.getInstance() already being set, which happens when the MIDlet is
     * constructed.
     */
    public AboutCanvas() {
        this.backCommand = new Command("Назад",Command.BACK,1);
        this.regions = Regions.getInstance();
        this.display = Display.getDisplay(regions);
        this.addCommand(backCommand);
        this.setCommandListener(this);
    	this.display.setCurrent(this);
    }

    public final void paint(Graphics g)
    {		
		if (this.firstPaint == true)
		{
			this.firstPaint = false;
			// The clip of the first paint is taken as the full canvas size; later paints may have
			// smaller clips, which is why this runs only once.
			this.width = g.getClipWidth();
			this.height = g.getClipHeight();
			this.top = this.height < 96 ? 96 : this.height;
		}
    
    	// Рисуем белый фон
    	
    	int oldColor = g.getColor();
    	g.setColor(255, 255, 255);
    	g.fillRect(
    		g.getClipX(), g.getClipY(),
    		g.getClipWidth(), g.getClipHeight()
    	);
    	g.setColor(oldColor);
		
		// Получаем шрифт и корректируем координаты
		
		this.font = Font.getFont(
			Font.FACE_PROPORTIONAL,
			Font.STYLE_PLAIN,
			Font.SIZE_SMALL
		);
		
		g.setFont(this.font);
		this.lineHeight = this.font.getHeight();
		
		// Example: top 160 with lineHeight 13 gives 160 % 13 = 4, so top climbs to 169.
		while (this.top % this.lineHeight != 0)
		{
			this.top++;
		}
		
		// Координаты
		
		g.translate(0, this.offset * this.lineHeight + 1);
		
		// Строки
		try
		{
		// Centred on the screen but drawn after the translation, so the picture scrolls with the
		// text; if it cannot be loaded the text is still drawn.
		g.drawImage(
			Image.createImage ("/exampledev.png"),
		this.width / 2,   this.height / 2,
			Graphics.HCENTER | Graphics.VCENTER
		);
		}
		
		catch (IOException e) {/* Ничего не делаем */}
		
		g.drawString("Regions v1.0", 6, this.top, Graphics.LEFT
			| Graphics.TOP);
		g.drawString("Copyright \u00a9 2006", 6, this.lineHeight + this.top,
			Graphics.LEFT | Graphics.TOP);
		g.drawString("by ExampleDev", 6, this.lineHeight*2 + this.top,
			Graphics.LEFT | Graphics.TOP);
		g.drawString("web@exampledev.example", 6, this.lineHeight*3 + this.top,
			Graphics.LEFT | Graphics.TOP);
		g.drawString("http://exampledev.example", 6, this.lineHeight*4 + this.top,
			Graphics.LEFT | Graphics.TOP);
		
		// Скроллинг
		
		if (
			this.offset * this.lineHeight + this.lineHeight
			<= 0
		)
		{
			// Up arrow, shown once offset is -1 or less; adding abs(offset*lineHeight) cancels the
			// translation so the small triangle stays at the top edge with its point upward.
			g.drawLine(
				this.width - 6, Math.abs(this.offset * this.lineHeight) + 4,
				this.width - 12, Math.abs(this.offset * this.lineHeight) + 4
			);
			g.drawLine(
				this.width - 7, Math.abs(this.offset * this.lineHeight) + 3,
				this.width - 11, Math.abs(this.offset * this.lineHeight) + 3
			);
			g.drawLine(
				this.width - 8, Math.abs(this.offset * this.lineHeight) + 2,
				this.width - 10, Math.abs(this.offset * this.lineHeight) + 2
			);
			g.drawLine(
				this.width - 9, Math.abs(this.offset * this.lineHeight) + 1,
				this.width - 9, Math.abs(this.offset * this.lineHeight) + 1
			);
		}
		
		// Text remains below while the bottom of the shifted block, top plus five lines, is past
		// the screen bottom. Example: lineHeight 13, top 169 and height 160 give a limit of -74,
		// so offset can reach -6 and then stops.
		if
		(
			this.offset * this.lineHeight >
			((this.lineHeight * 5) + this.top - this.height) * -1
		)
		{
			// Down arrow, held at the bottom edge in the same way, with its point downward.
			g.drawLine(
				this.width - 9, Math.abs(this.offset * this.lineHeight)
				+ this.height - 3,
				this.width - 9, Math.abs(this.offset * this.lineHeight)
				+ this.height - 3
			);
			g.drawLine(
				this.width - 8, Math.abs(this.offset * this.lineHeight)
				+ this.height - 4,
				this.width - 10, Math.abs(this.offset * this.lineHeight)
				+ this.height - 4
			);
			g.drawLine(
				this.width - 7, Math.abs(this.offset * this.lineHeight)
				+ this.height - 5,
				this.width - 11, Math.abs(this.offset * this.lineHeight)
				+ this.height - 5
			);
			g.drawLine(
				this.width - 6, Math.abs(this.offset * this.lineHeight)
				+ this.height - 6,
				this.width - 12, Math.abs(this.offset * this.lineHeight)
				+ this.height - 6
			);
		}
		
    }

	/**
	 * Up and Left (or keys 2 and 4) scroll back toward offset 0, and Down and Right (or 8 and 6)
	 * scroll further. Each step is guarded by the same test as its arrow, and repaint runs even
	 * when nothing moved.
	 */
	final void handleKey(int keyCode)
	{
		if (
			this.getGameAction(keyCode) == UP
			|| this.getGameAction(keyCode) == LEFT
			|| keyCode == KEY_NUM2
			|| keyCode == KEY_NUM4
		)
		{
			if (this.offset * this.lineHeight + this.lineHeight <= 0)
			{
				this.offset++;
			}
			
		}
		else if
		(
			this.getGameAction(keyCode) == DOWN
			|| this.getGameAction(keyCode) == RIGHT
			|| keyCode == KEY_NUM8
			|| keyCode == KEY_NUM6
		)
		{
			if
			(
				this.offset * this.lineHeight >
				((this.lineHeight * 5) + this.top - this.height) * -1
			)
			{
				this.offset--;
			}
			
		}
		
		this.repaint();
	}

    /**
     * Scrolling acts on release and on repeat, not on press, so one tap moves exactly one line.
     */
    public final void keyReleased(int keyCode) {
        handleKey(keyCode);
    }

    public final void keyRepeated(int keyCode) {
        handleKey(keyCode);
    }

    public final void commandAction(Command c, Displayable d) {

        if (c == backCommand) // Если нажали Назад
        {
            this.regions.showForm();
        }
    

    }
    
}
