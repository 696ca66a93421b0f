/*
 * Turns detected face landmarks, given as pixel Points in FaceVectors, into coordinates normalized
 * by image height with the origin at the bottom left, and fills in points the detector does not
 * give. CreateFromFaceVectors uses the eyes and mouth to find a face center below the eye midpoint
 * and rotates the face upright around that midpoint. It then places the mouth corners, chin, head
 * top and, when needed, the ears by fixed proportions, and rotates them back. writeFile prints a
 * count line followed by ten "x y" lines.
 */
package com.example.asp_win_7.makemeold.blazar;

import android.graphics.Point;
import android.graphics.PointF;
import android.os.Environment;
import android.util.Log;

import com.example.asp_win_7.makemeold.model.FaceVectors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

class FaceVectorsFile {

    static float PI = 3.1415927f;
    protected PointF leftEar;
    protected PointF leftEye;
    protected PointF mouthCenter;
    protected PointF mouthLeft;
    protected PointF mouthRight;
    protected PointF chin;
    protected PointF eyebrowCenter;
    protected PointF headTop;
    protected PointF mustache;
    protected PointF rightEar;
    protected PointF rightEye;

    FaceVectorsFile(PointF leftEye, PointF rightEye, PointF mouthCenter, PointF mouthLeft, PointF mouthRight, PointF leftEar, PointF rightEar, PointF chin, PointF headTop, PointF eyebrowCenter, PointF mustache) {
        this.leftEye = leftEye;
        this.rightEye = rightEye;
        this.mouthCenter = mouthCenter;
        this.mouthLeft = mouthLeft;
        this.mouthRight = mouthRight;
        this.leftEar = leftEar;
        this.rightEar = rightEar;
        this.chin = chin;
        this.headTop = headTop;
        this.eyebrowCenter = eyebrowCenter;
        this.mustache = mustache;
    }

    /**
     * Both x and y are divided by the height, so x can reach width/height, and y is flipped. With
     * height 1000, pixel (250, 800) becomes (0.25, 0.2).
     */
    public static PointF moveOriginToBottomLeftAndNormalize(Point old, float imageHeight) {
        return new PointF(old.x / imageHeight, (imageHeight - old.y) / imageHeight);
    }

    /**
     * Returns the direction of the vector from (x1,y1) to (x2,y2) in radians within [0, 2π),
     * counterclockwise from the positive x axis. Each quadrant and axis is handled separately to
     * avoid dividing by zero, and a zero vector gives 0. Example: x=-1, y=1 gives π/2 + atan(1) =
     * 3π/4.
     */
    static float cal_angle(float x1, float y1, float x2, float y2) {
        float x = x2 - x1;
        float y = y2 - y1;
        if (y > 0.0f) {
            if (x > 0.0f) {
                return (float) Math.atan(y / x);
            }
            if (x == 0.0f) {
                return 1.5707964f;
            }
            return 1.5707964f + ((float) Math.atan((-x) / y));
        } else if (y == 0.0f) {
            if (x >= 0.0f) {
                return 0.0f;
            }
            return PI;
        } else if (x > 0.0f) {
            return 4.712389f + ((float) Math.atan((-x) / y));
        } else {
            if (x == 0.0f) {
                return 4.712389f;
            }
            return PI + ((float) Math.atan(y / x));
        }
    }

    /**
     * Subtracts 3π/2, so a vector pointing straight down gives 0; the result lies in [-3π/2, π/2).
     */
    static float cal_angle2(float x1, float y1, float x2, float y2) {
        return cal_angle(x1, y1, x2, y2) - 4.712389f;
    }

    public static FaceVectorsFile CreateFromFaceVectors(FaceVectors f, int imageHeight) {
        boolean hasBothEars;
        PointF ptLeftEye = moveOriginToBottomLeftAndNormalize(f.leftEye, imageHeight);
        PointF ptRightEye = moveOriginToBottomLeftAndNormalize(f.rightEye, imageHeight);
        PointF ptMouth = moveOriginToBottomLeftAndNormalize(f.mouth, imageHeight);
        // len is the distance between the eyes, and cosAngle and sinAngle give the unit direction
        // of the eye line.
        double len = Math.sqrt(Math.pow(ptRightEye.x - ptLeftEye.x, 2.0d) + Math.pow(ptRightEye.y - ptLeftEye.y, 2.0d));
        double cosAngle = (ptRightEye.x - ptLeftEye.x) / len;
        double sinAngle = (ptRightEye.y - ptLeftEye.y) / len;
        PointF ptMiddleEye = new PointF();
        PointF ptPerpendicularEye = new PointF();
        PointF ptMouthLeft = new PointF();
        PointF ptMouthRight = new PointF();
        ptMiddleEye.x = (ptLeftEye.x + ptRightEye.x) / 2.0f;
        ptMiddleEye.y = (ptLeftEye.y + ptRightEye.y) / 2.0f;
        // Placed one unit from the eye midpoint along (sin, -cos), which is perpendicular to the
        // eye line. With level eyes (cos 1, sin 0), it points straight down.
        ptPerpendicularEye.x = ptMiddleEye.x + ((float) sinAngle);
        ptPerpendicularEye.y = ptMiddleEye.y + ((float) (-cosAngle));
        ptMouthLeft.x = ptMouth.x;
        ptMouthLeft.y = ptMouth.y;
        ptMouthRight.x = ptMouthLeft.x + ((float) cosAngle);
        ptMouthRight.y = ptMouthLeft.y + ((float) sinAngle);
        // Finds where the perpendicular through the eye midpoint meets the line through the mouth
        // parallel to the eyes. The two direction vectors are (sin, -cos) and (cos, sin), so the
        // denominator b in Cross_LineVSLine is sin² + cos² = 1 here.
        PointF ptCenterFace = Cross_LineVSLine(ptMiddleEye, ptPerpendicularEye, ptMouthLeft, ptMouthRight);
        // A null result, meaning the crossing fell outside the unit square, falls back to the raw
        // mouth point.
        PointF ptCenterFace2 = ptCenterFace == null ? ptMouth : ptCenterFace;
        float centerX = (ptLeftEye.x + ptRightEye.x) * 0.5f;
        float centerY = (ptLeftEye.y + ptRightEye.y) * 0.5f;
        // Negating the shifted angle gives the rotation that puts the face center straight below
        // the eye midpoint. For an upright face the center lies at 3π/2, so angularity is 0. For a
        // center at 5π/4, angularity is π/4.
        double angularity = -cal_angle2(centerX, centerY, ptCenterFace2.x, ptCenterFace2.y);
        float cosAngularity = (float) Math.cos(angularity);
        float sinAngularity = (float) Math.sin(angularity);

        // rotate eyes and face center upright around the eye center
        float x = ptLeftEye.x;
        float y = ptLeftEye.y;
        float leftEye2X = (centerX + ((x - centerX) * cosAngularity)) - ((y - centerY) * sinAngularity);
        float leftEye2Y = centerY + ((x - centerX) * sinAngularity) + ((y - centerY) * cosAngularity);
        float x2 = ptRightEye.x;
        float y2 = ptRightEye.y;
        float rightEye2X = (centerX + ((x2 - centerX) * cosAngularity)) - ((y2 - centerY) * sinAngularity);
        float rightEye2Y = centerY + ((x2 - centerX) * sinAngularity) + ((y2 - centerY) * cosAngularity);
        float x3 = ptCenterFace2.x;
        float y3 = ptCenterFace2.y;
        float noseX = (centerX + ((x3 - centerX) * cosAngularity)) - ((y3 - centerY) * sinAngularity);
        float noseY = centerY + ((x3 - centerX) * sinAngularity) + ((y3 - centerY) * cosAngularity);
        // Mouth corners sit at 70% of the horizontal distance from the face center to each rotated
        // eye. With eyes at x 0.4 and 0.6 and the center at 0.5, the corners land at 0.43 and
        // 0.57.
        float typeScale_mouth = 0.7f;

        float spaceX = noseX - leftEye2X;
        float mouthTmp_leftX = noseX - (spaceX * typeScale_mouth);
        float spaceX2 = rightEye2X - noseX;
        float mouthTmp_rightX = noseX + (typeScale_mouth * spaceX2);
        // The chin is placed one mouth width below the face center; a center y of 0.3 and a mouth
        // width of 0.14 give 0.16.
        float chinY = noseY - (mouthTmp_rightX - mouthTmp_leftX);
        float eyeCenter2X = (leftEye2X + rightEye2X) * 0.5f;
        float eyeCenter2Y = (leftEye2Y + rightEye2Y) * 0.5f;
        // The head top mirrors the chin across the eye line; an eye y of 0.5 and a chin at 0.16
        // give 0.84.
        float headTopY = eyeCenter2Y + (eyeCenter2Y - chinY);

        // derived points are rotated back by the opposite angle
        PointF ptLeftMouth2 = new PointF(((mouthTmp_leftX - centerX) * cosAngularity) + centerX - ((noseY - centerY) * (-sinAngularity)), ((mouthTmp_leftX - centerX) * (-sinAngularity)) + centerY + ((noseY - centerY) * cosAngularity));
        PointF ptRightMouth2 = new PointF(((mouthTmp_rightX - centerX) * cosAngularity) + centerX - ((noseY - centerY) * (-sinAngularity)), ((mouthTmp_rightX - centerX) * (-sinAngularity)) + centerY + ((noseY - centerY) * cosAngularity));
        // Estimated ears sit one full eye-to-center distance outside each eye, at eye height. A
        // left eye at 0.4 with spaceX 0.1 gives 0.3 before the point is rotated back.
        float typeScale_ear = 1.0f;

        PointF ptLeftEar;
        PointF ptRightEar;
        if ((f.leftEar != null) & (f.rightEar != null)) {
            hasBothEars = true;
        } else {
            hasBothEars = false;
        }


        // Detected ears are used only when both exist. If one is missing, both are estimated and
        // the detected one is ignored.
        if (hasBothEars) {
            ptLeftEar = moveOriginToBottomLeftAndNormalize(f.leftEar, imageHeight);
            ptRightEar = moveOriginToBottomLeftAndNormalize(f.rightEar, imageHeight);
        } else {
            float leftEarX = (leftEye2X - (spaceX * typeScale_ear)) - centerX;
            float rightEarX = (rightEye2X + (spaceX2 * typeScale_ear)) - centerX;
            ptLeftEar = new PointF((leftEarX * cosAngularity) + centerX - ((leftEye2Y - centerY) * (-sinAngularity)), (leftEarX * (-sinAngularity)) + centerY + ((leftEye2Y - centerY) * cosAngularity));
            ptRightEar = new PointF((rightEarX * cosAngularity) + centerX - ((rightEye2Y - centerY) * (-sinAngularity)), (rightEarX * (-sinAngularity)) + centerY + ((rightEye2Y - centerY) * cosAngularity));
        }

        PointF ptChin = new PointF(((noseX - centerX) * cosAngularity) + centerX - ((chinY - centerY) * (-sinAngularity)), ((noseX - centerX) * (-sinAngularity)) + centerY + ((chinY - centerY) * cosAngularity));
        PointF ptHeadTop = new PointF(((eyeCenter2X - centerX) * cosAngularity) + centerX - ((headTopY - centerY) * (-sinAngularity)), ((eyeCenter2X - centerX) * (-sinAngularity)) + centerY + ((headTopY - centerY) * cosAngularity));

        // The eyes are stored unrotated. The eyebrow center is simply the eye midpoint, and the
        // mustache is an empty (0, 0) point that writeFile does not print.
        return new FaceVectorsFile(ptLeftEye, ptRightEye, ptCenterFace2, ptLeftMouth2, ptRightMouth2, ptLeftEar, ptRightEar, ptChin, ptHeadTop, new PointF((ptLeftEye.x + ptRightEye.x) * 0.5f, (ptLeftEye.y + ptRightEye.y) * 0.5f), new PointF());
    }

    /**
     * Intersects line p1-p2 with line p3-p4. ratio is the crossing's position along p1→p2, taken
     * from the cross products a and b. A crossing outside the unit square in either coordinate
     * returns null.
     */
    static PointF Cross_LineVSLine(PointF p1, PointF p2, PointF p3, PointF p4) {
        double a = (p4.y - p3.y) * (p4.x - p1.x) - (p4.x - p3.x) * (p4.y - p1.y);
        double b = (p2.x - p1.x) * (p4.y - p3.y) - (p2.y - p1.y) * (p4.x - p3.x);
        PointF crossing = new PointF();
        float ratio = (float) (a / b);
        crossing.x = p1.x + ((p2.x - p1.x) * ratio);
        crossing.y = p1.y + (ratio * (p2.y - p1.y));


        if (crossing.x < 0.0f || crossing.x > 1.0f || crossing.y < 0.0f || crossing.y > 1.0f) {
            return null;
        }
        return crossing;
    }

    public void writePoint(PointF pt, PrintStream out) {
        out.print(pt.x);
        out.print(" ");
        out.print(pt.y);
        out.println();
    }

    /**
     * Writes to a fixed file below the external storage directory, replacing any existing one. The
     * parent folder must exist; otherwise opening the stream throws, and the method prints the
     * error and returns. The leading count of 10 matches the ten writePoint calls.
     */
    public void writeFile(String filePath) {
        Log.e("filevector", "writeFile: "+filePath );
        File f = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.mobile.makemeold.agepredictor/workingImage/FaceCoordinates.txt");
        if (f.exists()) {
            f.delete();
        }
        PrintStream out;
        try {
            out = new PrintStream(new FileOutputStream(f));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            out.print(10);
            out.println();
            writePoint(this.leftEye, out);
            writePoint(this.rightEye, out);
            writePoint(this.mouthCenter, out);
            writePoint(this.mouthLeft, out);
            writePoint(this.mouthRight, out);
            writePoint(this.leftEar, out);
            writePoint(this.rightEar, out);
            writePoint(this.chin, out);
            writePoint(this.headTop, out);
            writePoint(this.eyebrowCenter, out);
            // PrintStream does not throw IOException; write errors only set its error flag. The
            // catch below therefore mainly sees runtime failures, such as a null point field.
            out.close();
        } catch (Exception e) {

            e.printStackTrace();
        } catch (Throwable th) {

            th.printStackTrace();
        }
    }
}
