/*
 * Holds five facial landmark points, rescales them to a new image size, and writes or reads them
 * through Java externalization. Points are written as ten ints in a fixed order, with -1, -1
 * marking a missing point, and readExternal reads them back in that same order.
 */
package com.example.asp_win_7.makemeold.model;

import android.graphics.Point;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class FaceVectors implements Externalizable{
    /**
     * Marked transient because only writeExternal and readExternal carry these values.
     */
    public transient Point leftEye, leftEar, rightEye, rightEar, mouth;

    /**
     * Externalizable reads need a public no-argument constructor.
     */
    public FaceVectors() {
    }

    public FaceVectors(Point leftEye, Point leftEar, Point rightEye, Point rightEar, Point mouth) {
        this.leftEye = leftEye;
        this.leftEar = leftEar;
        this.rightEye = rightEye;
        this.rightEar = rightEar;
        this.mouth = mouth;
    }

    /**
     * Scales in place: from a 1000-pixel to a 250-pixel image, (400, 600) becomes (100, 150). Eyes
     * and mouth are scaled only when all three are set, and ears only when both are set, so a
     * partial group keeps its old coordinates.
     */
    public void scale(int originSize, int newSize){
        if(leftEye != null && rightEye != null && mouth != null) {
            scale(leftEye, originSize, newSize);
            scale(rightEye, originSize, newSize);
            scale(mouth, originSize, newSize);
        }
        if(leftEar != null && rightEar != null) {
            scale(leftEar, originSize, newSize);
            scale(rightEar, originSize, newSize);
        }
    }

    /**
     * Multiplies before dividing, so integer rounding happens only at the end. p.x times newSize
     * must fit in an int, and an originSize of zero throws.
     */
    private void scale(Point p, int originSize, int newSize){
        int y = p.y * newSize/originSize;
        p.x = p.x * newSize/originSize;
        p.y = y;
    }

    /**
     * A missing point was written as -1, -1 and is read back as null.
     */
    private static Point readPoint(ObjectInput in) throws IOException {
        Point p = new Point(in.readInt(), in.readInt());
        // A point that really sits at (-1, -1) also comes back as null.
        return p.x == -1 && p.y == -1 ? null : p;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        leftEye = readPoint(in);
        leftEar = readPoint(in);
        rightEye = readPoint(in);
        rightEar = readPoint(in);
        mouth = readPoint(in);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        // Write order is leftEye, leftEar, rightEye, rightEar, mouth, which readExternal must
        // match.
        out.writeInt(leftEye == null ? -1 : leftEye.x);
        out.writeInt(leftEye == null ? -1 : leftEye.y);
        if(leftEar == null) {
            out.writeInt(-1);
            out.writeInt(-1);
        }else {
            out.writeInt(leftEar.x);
            out.writeInt(leftEar.y);
        }
        out.writeInt(rightEye == null ? -1 : rightEye.x);
        out.writeInt(rightEye == null ? -1 : rightEye.y);
        if(rightEar == null) {
            out.writeInt(-1);
            out.writeInt(-1);
        }else {
            out.writeInt(rightEar.x);
            out.writeInt(rightEar.y);
        }
        out.writeInt(mouth == null ? -1 : mouth.x);
        out.writeInt(mouth == null ? -1 : mouth.y);
    }
}
