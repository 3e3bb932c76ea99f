import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws part of a shared image from Sprite.images. With frameData, each frame is 4 shorts (width,
 * height, x, y inside the image). Without it, the whole image is drawn once or repeated sideways.
 */
public class Sprite{
    public static Image[] images;
    private Hashtable frameIndex;
    private short[] frameData = null;
    private int imageIndex;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int shiftX;
    public int shiftY;
    private int anchorX;
    private int anchorY;
    private int repeatCount = -1;

    public Sprite(int width, int height, int anchorX, int anchorY, int offsetX, int offsetY, int imageIndex)
	{
		// Only this constructor fills the shared image table, so it must run once before a sprite
		// made by another constructor draws.
		if (Sprite.images == null)
			{
			Sprite.images = new Image[55];
			for (int i = 0; i < Sprite.images.length; i++)
				Sprite.images[i] = Sprite.loadImage("i" + ((i < 10) ? "0" + i % 10 : ""+i));			
			}
			
		this.width = width;
        this.height = height;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.imageIndex = imageIndex;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
	}

    public Sprite(int width, int height, int anchorX, int anchorY, boolean repeats, int repeatCount, int imageIndex) {
        this.width = width;
        this.height = height;
        this.imageIndex = imageIndex;
        this.anchorX = anchorX; 
        this.anchorY = anchorY;
        this.repeatCount = repeatCount; 
    }

    public Sprite(int imageIndex, int offsetX, int offsetY, short[] frameData) {
        this.frameIndex = new Hashtable();
        this.imageIndex = imageIndex;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.frameData = frameData;
    }

    public void setFrame(int frame, int index) {
        // Maps the caller's index to a frame number. Width and height come from the first frame
        // registered while width is still 0.
        this.frameIndex.put(new Integer(index), new Integer(frame));

        if (this.width == 0) {
            // 4 shorts per frame, so frame 3 starts at offset 12.
            this.width = frameData[frame << 2];
            this.height = frameData[(frame << 2) + 1];
        }
    }

    public void draw(Graphics g, int x, int y, int anchor) {
        draw(g, x, y, anchor, 0, false);
    }
    
    public void draw(Graphics g, int x, int y, int anchor, int index) {
        draw(g, x, y, anchor, index, false);
    }


    public void draw(Graphics g, int x, int y, int anchor, int frameIndex, boolean keepClip) {
        if (this.frameData != null) {
            // Every index passed here must have been registered by setFrame, or the lookup returns
            // null and unboxing it throws.
            frameIndex = ((Integer) this.frameIndex.get(new Integer(frameIndex))).intValue();
            int offset = frameIndex << 2;
            int width = this.frameData[offset];
            int height = this.frameData[offset + 1];
            int frameX = this.frameData[offset + 2];
            int frameY = this.frameData[offset + 3];
            // Centering wins over RIGHT or BOTTOM if both are set. Width 30 centered moves x left by 15.
            if ((anchor & Graphics.HCENTER) != 0) {
                x -= width >> 1;
            } else if ((anchor & Graphics.RIGHT) != 0) {
                x -= width;
            }
    
            if ((anchor & Graphics.VCENTER) != 0) {
                y -= height >> 1;
            } else if ((anchor & Graphics.BOTTOM) != 0) {
                y -= height;
            }
            int clipX = g.getClipX();
            int clipY = g.getClipY();
            int clipW = g.getClipWidth();
            int clipH = g.getClipHeight();
            // trim the frame height so it does not reach below the current clip
            if (y - this.offsetY + height > clipY + clipH) {
                height -= (y - this.offsetY + height) - (clipY + clipH);
            }
            // Clip to the frame rectangle, then draw the whole image shifted so the frame's
            // (frameX, frameY) lands at the clip origin.
            g.setClip(x - this.offsetX, y - this.offsetY, width, height);
            g.drawImage(Sprite.images[this.imageIndex], (x - frameX) - this.offsetX, (y - frameY) - this.offsetY, Graphics.TOP | Graphics.LEFT);
            g.setClip(clipX, clipY, clipW, clipH);
        } else {
            try {
                if ((anchor & Graphics.HCENTER) != 0) {
                    x -= width >> 1;
                } else if ((anchor & Graphics.RIGHT) != 0) {
                    x -= width;
                }
        
                if ((anchor & Graphics.VCENTER) != 0) {
                    y -= height >> 1;
                } else if ((anchor & Graphics.BOTTOM) != 0) {
                    y -= height;
                }
        
                // These public fields hold the offsets used by the last draw.
                this.shiftX = -this.offsetX;
                this.shiftY = -this.offsetY;
                int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
                // repeatCount defaults to -1, so sprites built without a count draw once.
                if (repeatCount <= 1) {
                    // The left and top edges are clamped to the current clip, and the size shrinks
                    // by the same amount. At x+shiftX = -5 and clipX = 0, the clip starts at 0 and
                    // is width-5 wide. With keepClip set, the caller's clip is kept.
                    if (!keepClip) g.setClip((x + shiftX) < clipX ? clipX : (x + shiftX), (y + shiftY) < clipY ? clipY : (y + shiftY), (width - (((x + shiftX) < clipX) ? (clipX - (x + shiftX)) : 0)), (height - ((y + shiftY) < clipY ? (clipY - (y + shiftY)) : 0)));
                    g.drawImage(Sprite.images[imageIndex], (x + shiftX) - this.anchorX, (y + shiftY) - this.anchorY, Graphics.TOP | Graphics.LEFT);
                } else {
                    for (int i = 0; i < repeatCount; i++) {
                        // Copy i is drawn i*width to the right of the first.
                        g.setClip(x + shiftX + i*width, y + shiftY, width, height);
                        g.drawImage(Sprite.images[imageIndex], ((x + shiftX) - this.anchorX) + i*width, (y + shiftY) - this.anchorY, Graphics.TOP | Graphics.LEFT);
                    }
                }
                g.setClip(clipX, clipY, clipW, clipH);    
            } catch (Exception e) {
            }
        }
    }    
	public static Image loadImage(String resourceName)
	{
		// The leading "/" looks up the resource from the root of the jar. Any failure returns
		// null.
		try{return Image.createImage("/" + resourceName);}
		catch (Exception e){return null;}
	}
}
