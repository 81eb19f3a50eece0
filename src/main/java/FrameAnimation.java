/*
 * Stores frame slots, each holding a set of images with one cycle duration, and returns the image
 * for a given time. The add methods fill slots in call order through nextFrameSlot. getFrame
 * splits a slot's duration evenly across its images and loops the cycle.
 */
import javax.microedition.lcdui.Image;

public final class FrameAnimation {

	private int frameCount;
	private Image frames[][];
	private long durations[];
	public int nextFrameSlot;

	public FrameAnimation(int maxFrames) {

		nextFrameSlot = 0;

		frameCount = maxFrames;
		// The arrays are allocated only for a positive maxFrames.
		if(frameCount > 0) {
			frames = new Image[frameCount][];
			durations = new long[frameCount];
		}
	}

	public final void addFrame(int slot, Image frame) {
		// A single image with zero duration, so getFrame always returns it.
		addFrames(slot, new Image[] { frame }, 0L);
	}

	public final void addFrames(int slot, Image frameSet[], long duration) {
		// A null or empty set is skipped and does not use up a slot.
		if(frameSet != null && frameSet.length != 0) {
			frames[nextFrameSlot] = frameSet;
			durations[nextFrameSlot++] = duration;
		}
	}

	public final void addFrameRange(int slot, Image imageSet[], int firstFrame, int frameCount, long duration) {
		// The range firstFrame to firstFrame + frameCount - 1 must lie inside imageSet.
		Image frameSet[] = new Image[frameCount];
		for(int i = 0; i < frameCount; ++i) {
			frameSet[i] = imageSet[firstFrame + i];
		}
		addFrames(slot, frameSet, duration);
	}

	public final Image getFrame(int slot, long time) {
		// Example: 4 images over 400 ms gives 100 ms per image, so time 250 and time 650 both give
		// cycleTime 250 and index 2. At exactly 400, time is used instead of 0, giving index 4,
		// which is reduced to 3 so the last image shows. Durations shorter than the image count
		// give 0 ms per image and fall back to image 0.
		if(frames[slot].length > 1 && durations[slot] > 0L) {
                    long cycleTime = time % durations[slot];
                    long timePerImage = durations[slot] / frames[slot].length;
                    if(timePerImage > 0L) {
                        int i = (int)((time <= durations[slot] && cycleTime <= 0L ? time : cycleTime) / timePerImage);
                        if(i >= frames[slot].length) {
                            --i;
                        }
                        return frames[slot][i];
                    } 
		}
		return frames[slot][0];
	}

}
