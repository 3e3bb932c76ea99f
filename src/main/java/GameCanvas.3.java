import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;
import javax.microedition.lcdui.Graphics;

// Full-screen game canvas. Among other things it draws the scenery: the hill and
// backdrop layers, the ground tiles, the road and the rotated sprite frames.
public class GameCanvas extends FullCanvas
{
    private byte []waveTable = { -50, -65, -80, -90, -100, -115, -125, -100, -50, -20, -10, 0, 10 };
    public static byte[] byteBuffer = new byte[10];
    
    public Sprite bannerSprite;
    public Sprite hillSprite;
    public Sprite[] hillSprites;
    public Sprite backgroundSprite;
    public Sprite[] frameSprites;
    public Sprite arrowSprite;
    public Sprite[] cloudSprites;
    public Sprite cursor;
    public Sprite grassSprite;
    public Sprite groundTile;
    public Sprite gate;
    public Sprite[] markerSprites;
    public Sprite[] flagSprites;
    public Sprite closeButton;
    private boolean active = true;
    public int category;
    public int beatAnchor =  Graphics.BOTTOM | Graphics.HCENTER;
    public int spriteAnchor =  Graphics.TOP | Graphics.LEFT;
    public Sprite[] beatSprites;
    public static int frameTime;
    private static int loopIndex;
    public boolean autoPlay = false;
    private int delay;
    public int barOffset;
    private int stateStartTime;
    private int baseY;
    private int alpha;
    private int centerY;
    private int airStart;
    private int airTicks;
    private boolean flipped = false;
    public int state;
    private int difficulty = 1;
    private int lastHit;
    private int bobAmount;
    private int deaths;
    private int heightOffset;
    private int lastCombo = 0;
    private int currentArrow = 0;
    private boolean hasPlayed = false;
    
    public void drawScene( Graphics g, int counter, int scroll, int p0, int p1)
    {
        fillGradient( g, 0, 0, g.getClipWidth(), 108 + bobAmount - scroll, p0, p1, 16 + heightOffset, false);        
        
        // && binds tighter than ||, so any state of 26 or above draws the hills regardless of
        // category.
        if ((category >= 17 && state <= 21) || state >= 26) {
            if (category == 18) 
            {
                hillSprites[0].draw(g, 12 - lastHit - counter, 7 - bobAmount, spriteAnchor);
                hillSprites[1].draw(g, 90 + bobAmount - counter, 30 - deaths, spriteAnchor);
                hillSprites[2].draw(g, 10 - bobAmount - counter, 40 + deaths, spriteAnchor);
                hillSprites[2].draw(g, 70 + lastHit - counter, 50 + deaths, spriteAnchor);
                
            } else 
            {
                // Hill y moves at half of scroll, so these hills scroll more slowly than the
                // ground layers.
                hillSprites[1].draw(g, 4 - bobAmount - counter, -4 - deaths - ( scroll >> 1), spriteAnchor);
                hillSprites[1].draw(g, 95 + bobAmount - counter, -9 - deaths - ( scroll >> 1), spriteAnchor);
                hillSprites[2].draw(g, 6 - lastHit - counter, 9 - deaths - ( scroll >> 1), spriteAnchor);
                hillSprites[2].draw(g, 36 - lastHit - counter, 8 - deaths - ( scroll >> 1), spriteAnchor);
                hillSprites[2].draw(g, 57 - lastHit - counter, -1 - deaths - ( scroll >> 1), spriteAnchor);
                hillSprites[2].draw(g, 86 + lastHit - counter, 2 - deaths - ( scroll >> 1), spriteAnchor);
                hillSprites[2].draw(g, 106 + lastHit - counter, 9 - deaths - ( scroll >> 1), spriteAnchor);
            }
        }

        if( ( state >= 32 && state <= 36 || state >= 42 && state <= 46 ))
        {
            backgroundSprite.draw( g, 0, 104 + bobAmount - 30 - scroll, spriteAnchor);
        }
        
        if( category == 18) 
        {
            bannerSprite.draw( g, 49 - deaths - counter, 86 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 30 - bobAmount - counter, 84 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 124 + deaths - counter, 90 + bobAmount
            - scroll, spriteAnchor);
        }
        else if( category == 19)
        {
            bannerSprite.draw( g, 49 - deaths - counter, 96 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 30 - bobAmount - counter, 94 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 124 + deaths - counter, 100 + bobAmount
            - scroll, spriteAnchor);
        }

        if( category >= 18)
        {
            // 11 << 4 is 176, so six grass tiles are drawn at x = 0, 32 ... 160.
            for(loopIndex = 0 ; loopIndex
            < 11 << 4; loopIndex += 32)
            {
                grassSprite.draw( g, loopIndex, 104 + bobAmount
                - scroll, spriteAnchor);
            }
        }
        
        // Drawn after the grass, so these banners overlap it. The set above is drawn behind it.
        if( category == 18) 
        {
            bannerSprite.draw( g, 38 - bobAmount - counter, 82 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 135 + bobAmount - counter, 84 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 145 + bobAmount - counter, 82 + bobAmount
            - scroll, spriteAnchor);
        }
        else if( category == 19)
        {
            bannerSprite.draw( g, 2 - bobAmount - counter, 89 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 8 - bobAmount - counter, 92 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 19 - bobAmount - counter, 91 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 30 - bobAmount - counter, 93 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 142 + bobAmount - counter, 93 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 155 + bobAmount - counter, 94 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 150 + bobAmount - counter, 96 + bobAmount
            - scroll, spriteAnchor);
            bannerSprite.draw( g, 168 + bobAmount - counter, 92 + bobAmount
            - scroll, spriteAnchor);
        }

        if( lastCombo == 19 && !active)
        {
            drawBackdrop( g, scroll);
            drawSideLights( g, scroll, 3881787, true, true);
        }         
    }    

    
    
    public void drawTiles( Graphics g, int h, int i, int w)
    {
        int index;
        if( autoPlay)
        {
            // Places tiles at offsets 0, 64 and 128. h % 64 keeps the sign of h, so the row can
            // start anywhere from -63 to 63.
            for( index = 0 ; index
            < 176 + 16; index += 64)
            {
                closeButton.draw( g, h % 64 + index, i,
            spriteAnchor);
            }
            if( h < 0)
            {
                closeButton.draw( g, h % 64 + 192, i, 
            spriteAnchor);
            }
            else if( h > 0)
            {
                closeButton.draw( g, h % 64 - 64, i,
            spriteAnchor);
            }            
            cloudSprites[0].draw( g, ( h - 176) % 282 - 88 + 256, i + 33 + 7, spriteAnchor);
            cloudSprites[1].draw( g, ( h - 176) % 420 - 8 + 256, i + 33 + 4, spriteAnchor);
        }
        else
        {               
            for( index = 0 ; index < 
            176 + 16; index += 64)
            {
                groundTile.draw( g, h % 64 + index, i, 
                spriteAnchor);
                if( w != 0)
                {
                    cursor.draw( g, h % 64 + index, i + 14 - w,
                    spriteAnchor);
                }
            }
            if( h < 0)
            {
                groundTile.draw( g, h % 64 + 192, i,
                spriteAnchor);
                if( w!= 0)
                {
                    cursor.draw( g, h % 64 + 176, i + 14 - w,
                    spriteAnchor);
                }
            }
            else if( h > 0) 
            {
                groundTile.draw( g, h % 64 - 64, i, 
                spriteAnchor);
                if( w != 0)
                {
                    cursor.draw( g, h % 64 - 64, i + 14 - w,
                    spriteAnchor);
                }
            }
        }
    }
    
    
    public void drawSky( Graphics g, int scroll, int w)
    {
        DirectUtils.getDirectGraphics( g);

        // Shares the static loopIndex with drawScene, so these loops must never nest or run at the
        // same time.
        for( loopIndex = 0 ; loopIndex < 240; loopIndex += 64)
        {
            // Switches flag frame every 128 units of frameTime. A negative frameTime would give a
            // negative index.
            flagSprites[( frameTime >> 7) % 4].draw( g, -5 - scroll %
            64 + loopIndex, 150 + w, spriteAnchor);
        }
    
        // Parsed as state 13, or state 14 with difficulty -2. The early return skips the drawing
        // below.
        if( ( state == 13 || state == 14 && difficulty == -2 ) &&
        airTicks > 4)
        {
            beatSprites[4].draw( g, ( ( state == 13) ? 115 : 64) - 2 + 20 - barOffset, 171, beatAnchor, (airTicks % 2 == 0 ? 8192 : 0));
            return;
        }
    
        if( category != 16 && airTicks > 4)
        {
            
            // Shows only in the first 1500 units after airStart, or between 3000 and 12000.
            if( airTicks < 9 && ( frameTime - airStart < 1500 ||
            frameTime - airStart > 3000 && frameTime - airStart <
            12000))
            {
                if( flipped)
                {
                    beatSprites[4].draw( g, baseY - 11 + 22, 173, beatAnchor, (airTicks % 2 == 0 ? 8192 : 0));                            
                }
                else
                {        
                    beatSprites[4].draw( g, baseY - 2 + 22, 173, beatAnchor, (airTicks % 2 == 0 ? 8192 : 0));
                }
                
            }
        }
    }

    public void drawRoad( Graphics g, int scroll, int w)
    { 
        int p0, p1, index;

        // With w above 68 nothing is drawn, not even the sky.
        if( w > 68)
        {
            return;
        }
    
        drawSky( g, scroll, w);
    
        p0 = 46 - scroll;
        p1 = 300 - scroll;
        if( p0 < 0)
        {
            // Keeps p0 within -11..-6. For scroll=60, p0 = -14 becomes -6 + (-2) = -8.
            p0 = -6 + p0 % 6;
        }
    
        if( p1 > 176)
        {
            p1 = 176;
        }
    
        if( scroll < 46)
        {
            hillSprite.draw( g, -10 - scroll - 1, 140 + w, spriteAnchor);
        }
    
        arrowSprite.draw( g, p0, 140 + w, spriteAnchor);
        if( scroll > 1795)
        {
            // The clip narrows the second arrow as scroll grows. At scroll 1796 the width is 175.
            g.setClip( 0, 0, ( 1998 - scroll - 27), 208);
        }
    
        arrowSprite.draw( g, p0 + 0x60, 140 + w, spriteAnchor);
        // The clip is restored to full screen so that later draws are not cut.
        g.setClip( 0, 0, 176, 208);    
    
        if( category == 16)
        {
            for( index = 1 ; index < 5 ; index++)
            {
                // Markers sit at 352, 704, 1056 and 1408 along the road. Those off screen are
                // skipped.
                int mTemp = index * 352 - scroll + 3;
                if( mTemp <= -19 || mTemp >= 182) continue;
                markerSprites[0].draw( g, mTemp - 6, 140 + w, spriteAnchor);
                markerSprites[0].draw( g, mTemp + 6, 140 + w, spriteAnchor);
                // Uses entries 2..5, so markerSprites needs at least six entries.
                markerSprites[index + 1].draw( g, mTemp + 1, 140 + w + 6, spriteAnchor);
                markerSprites[1].draw( g, mTemp + 7, 140 + w + 6, spriteAnchor);
            }
        }
    
        if( scroll > 1776)
        {
            // Five gate copies are spaced 7 px apart.
            gate.draw( g, 2026 - scroll - 35, 140 + w, spriteAnchor);
            gate.draw( g, 2019 - scroll - 35, 140 + w, spriteAnchor);
            gate.draw( g, 2012 - scroll - 35, 140 + w, spriteAnchor);
            gate.draw( g, 2005 - scroll - 35, 140 + w, spriteAnchor);
            gate.draw( g, 1998 - scroll - 35, 140 + w, spriteAnchor);
        }    
        g.setClip( 0, 0, 176, 208);
    }
    
    private void drawFrame( Graphics g, int frameId, int step, int x, int y )
    {
        // run the turn backwards
        if ( lastCombo == 17 && currentArrow > 1 && !hasPlayed)
        {
            // Maps step 0 to 0 and 1..23 to 23..1; for example, 5 becomes 19. Steps above 24 give
            // negative values, which then fall through to no rotation.
            step = ( 24 - step ) % 24;
        }
        
        // a further quarter turn every 6 steps
        int scaleAndTransform = 0;

        if( step >= 18)
        {
            scaleAndTransform = 90;
        }
        else if( step >= 12)
        {
            scaleAndTransform = 180;
        }
        else if( step >= 6)
        {
            scaleAndTransform = 270;
        }
        
        if( lastCombo == 16 && (difficulty < 0 || (difficulty == 0 && frameTime - stateStartTime >= 5600 &&
        frameTime - stateStartTime < 6000)))
        {
            // Flag bit ORed onto the angle. The angles used here never exceed 270, so they never
            // set bit 0x2000 themselves.
            scaleAndTransform |= 0x2000;
        }

        if ( lastCombo == 17 || state == 12 || state == 14 && difficulty == 0)
        {
            if( frameId == 3)
            {
                // Frame 3 cycles through 2, 3 and 4, two steps each. Steps 0-1 give -1, steps 2-3
                // give 0 and steps 4-5 give +1.
                frameId += ( step >> 1) % 3 - 1;
            }
            else if( step > 0) 
            {
                // Adds 1 during steps 3-5, 9-11, and so on, and adds 0 in the three steps between.
                frameId += step / 3 % 2;
            }
        }
    
        if( state == 12 || state == 13 || state == 14 && difficulty == 0)
        {
            // This offset is added after the animation offset, so the range check below sees the
            // final index.
            frameId += 11;
        }
    
        // Any index outside 0..delay is not drawn at all.
        if( frameId > delay || frameId < 0) { return; }
    
        if( flipped)
        {
            // Draws at the midpoint between (alpha, centerY) and (x, y). Minus binds tighter than
            // >>, so with alpha=100 and x=60 the result is 100 - (40 >> 1) = 80.
            frameSprites[frameId].draw( g, ( alpha - ( alpha - x >> 1) ), ( centerY - ( centerY - y >> 1) ), spriteAnchor, scaleAndTransform);    
        }
        else
        {
            frameSprites[frameId].draw( g, x, y, spriteAnchor, scaleAndTransform);
        }
    }
}
