/*
 * Shows a splash canvas with an optional image and caption on a white background, then switches
 * the display to the next screen on a key press, a pointer press or a timer. The constructor makes
 * it current right away, and showNotify starts the countdown only when dismissTime is positive.
 * Each exit path goes through dismiss, which cancels the shared Timer first.
 */
package com.cynetra.midp.util;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen extends Canvas {
    
    private Display display;
    private Displayable next;
    private Timer timer  = new Timer();
    
    private Image image = null;
    private String text = null;
    /**
     * Delay in milliseconds given to Timer.schedule; zero or less means only input dismisses the
     * screen.
     */
    private int dismissTime;
    
    public SplashScreen(Display display, Displayable next, Image image, String txt, int dismissTime) {
        this.display = display;
        this.next = next;
        this.image = image;
        this.text = txt;
        this.dismissTime=dismissTime;
        display.setCurrent(this);
    }
    
    private void clear(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(0,0,getWidth(),getHeight());
    }
    
    protected void paint(Graphics g) {
        clear(g);
        g.setColor(0x000000);
        if (image != null) {
            g.drawImage(image, getWidth()/2, getHeight()/2 - 5, Graphics.HCENTER | Graphics.VCENTER);
            if (text != null) {
                // The image is centred 5 pixels above the middle. For a 200-high canvas and a
                // 40-high image, it spans 75 to 115 and the caption's top sits at 117.
                g.drawString(text, getWidth()/2, getHeight()/2 + image.getHeight()/2 - 3, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            if (text != null) {
                // With no image, the BOTTOM anchor makes the text end at the vertical middle.
                g.drawString(text, getWidth()/2, getHeight()/2, Graphics.HCENTER | Graphics.BOTTOM);
            }
        }
    }
    
    private void dismiss() {
        timer.cancel();
        display.setCurrent(next);
    }
    
    protected void keyPressed(int keyCode) {
        dismiss();
    }
    
    protected void pointerPressed(int x, int y) {
        dismiss();
    }
    
    protected void showNotify() {
        if (dismissTime > 0) {
            timer.schedule(new CountDown(this),dismissTime);
        }
    }
    
    private static class CountDown extends TimerTask {
        private final SplashScreen splashScreen;
        
        private CountDown(SplashScreen splashScreen) {
            this.splashScreen = splashScreen;
        }
        
        public void run() {
            splashScreen.dismiss();
        }
    }
    
    
}
