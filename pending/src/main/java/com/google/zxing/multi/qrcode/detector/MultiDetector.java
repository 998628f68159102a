package com.google.zxing.multi.qrcode.detector;

import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.detector.Detector;
import com.google.zxing.qrcode.detector.FinderPattern;
import com.google.zxing.qrcode.detector.FinderPatternFinder;
import com.google.zxing.qrcode.detector.FinderPatternInfo;

import detector.PatternFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class MultiDetector extends Detector {
   public static final DetectorResult[] NO_RESULTS = new DetectorResult[0];

   public MultiDetector(BitMatrix image) {
      super(image);
   }

   public DetectorResult[] detectMulti(Map<DecodeHintType, ?> hints) throws NotFoundException {
      BitMatrix image = this.getImage();
      ResultPointCallback callback;
      if (hints == null) {
         callback = null;
      } else {
         callback = (ResultPointCallback)hints.get(DecodeHintType.NEED_RESULT_POINT_CALLBACK);
      }

      FinderPatternFinder finder = new PatternFinder(image, callback);
      boolean tryHarder;
      if (hints != null && hints.containsKey(DecodeHintType.TRY_HARDER)) {
         tryHarder = true;
      } else {
         tryHarder = false;
      }

      image = finder.getImage();
      int maxI = image.getHeight();
      int maxJ = image.getWidth();
      // Rows to skip between scans; every third row when trying harder
      int iSkip = (int)((float)maxI / 228.0F * 3.0F);
      if (iSkip < 3 || tryHarder) {
         iSkip = 3;
      }

      int[] stateCount = new int[5];
      for(int i = iSkip - 1; i < maxI; i += iSkip) {
         stateCount[0] = 0;
         stateCount[1] = 0;
         stateCount[2] = 0;
         stateCount[3] = 0;
         stateCount[4] = 0;
         int currentState = 0;

         for(int j = 0; j < maxJ; ++j) {
            if (image.get(j, i)) {
               if ((currentState & 1) == 1) {
                  ++currentState;
               }

               ++stateCount[currentState];
            } else if ((currentState & 1) == 0) {
               if (currentState == 4) {
                  if (FinderPatternFinder.foundPatternCross(stateCount)) {
                     if (finder.handlePossibleCenter(stateCount, i, j)) {
                        stateCount[0] = 0;
                        stateCount[1] = 0;
                        stateCount[2] = 0;
                        stateCount[3] = 0;
                        stateCount[4] = 0;
                        currentState = 0;
                        continue;
                     }

                     // Skip the rest of the white run
                     while(true) {
                        ++j;
                        if (j >= maxJ) {
                           break;
                        }

                        if (image.get(j, i)) {
                           break;
                        }
                     }

                     --j;
                     stateCount[0] = 0;
                     stateCount[1] = 0;
                     stateCount[2] = 0;
                     stateCount[3] = 0;
                     stateCount[4] = 0;
                     currentState = 0;
                  } else {
                     stateCount[0] = stateCount[2];
                     stateCount[1] = stateCount[3];
                     stateCount[2] = stateCount[4];
                     stateCount[3] = 1;
                     stateCount[4] = 0;
                     currentState = 3;
                  }
               } else {
                  ++currentState;
                  ++stateCount[currentState];
               }
            } else {
               ++stateCount[currentState];
            }
         }

         if (FinderPatternFinder.foundPatternCross(stateCount)) {
            finder.handlePossibleCenter(stateCount, i, maxJ);
         }
      }

      List centers = finder.getPossibleCenters();
      int size = centers.size();
      if (size < 3) {
         throw NotFoundException.getNotFoundInstance();
      }

      FinderPattern[][] triples;
      if (size == 3) {
         triples = new FinderPattern[][]{{(FinderPattern)centers.get(0), (FinderPattern)centers.get(1), (FinderPattern)centers.get(2)}};
      } else {
         Collections.sort(centers, new PatternFinder.CenterComparator(null));
         ArrayList candidates = new ArrayList();

         for(int i1 = 0; i1 < size - 2; ++i1) {
            FinderPattern p1 = (FinderPattern)centers.get(i1);
            if (p1 != null) {
               for(int i2 = i1 + 1; i2 < size - 1; ++i2) {
                  FinderPattern p2 = (FinderPattern)centers.get(i2);
                  if (p2 == null) {
                     continue;
                  }

                  // Stop once the module sizes differ too much
                  float vModSize12 = (p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize()) / Math.min(p1.getEstimatedModuleSize(), p2.getEstimatedModuleSize());
                  if (Math.abs(p1.getEstimatedModuleSize() - p2.getEstimatedModuleSize()) > 0.5F && vModSize12 >= 0.05F) {
                     break;
                  }

                  for(int i3 = i2 + 1; i3 < size; ++i3) {
                     FinderPattern p3 = (FinderPattern)centers.get(i3);
                     if (p3 != null) {
                        float vModSize23 = (p2.getEstimatedModuleSize() - p3.getEstimatedModuleSize()) / Math.min(p2.getEstimatedModuleSize(), p3.getEstimatedModuleSize());
                        if (Math.abs(p2.getEstimatedModuleSize() - p3.getEstimatedModuleSize()) > 0.5F && vModSize23 >= 0.05F) {
                           break;
                        }

                        FinderPattern[] triple = new FinderPattern[]{p1, p2, p3};
                        ResultPoint.orderBestPatterns(triple);
                        FinderPatternInfo info = new FinderPatternInfo(triple);
                        float dA = ResultPoint.distance(info.getTopLeft(), info.getBottomLeft());
                        float dC = ResultPoint.distance(info.getTopRight(), info.getBottomLeft());
                        float dB = ResultPoint.distance(info.getTopLeft(), info.getTopRight());
                        float estimatedModuleCount = (dA + dB) / (p1.getEstimatedModuleSize() * 2.0F);
                        // Accept only plausible sizes with roughly equal, right-angled sides
                        if (!(estimatedModuleCount > 180.0F) && !(estimatedModuleCount < 9.0F) && !(Math.abs((dA - dB) / Math.min(dA, dB)) >= 0.1F)) {
                           float dCpy = (float)Math.sqrt((double)(dA * dA + dB * dB));
                           if (!(Math.abs((dC - dCpy) / Math.min(dC, dCpy)) >= 0.1F)) {
                              candidates.add(triple);
                           }
                        }
                     }
                  }
               }
            }
         }

         if (candidates.isEmpty()) {
            throw NotFoundException.getNotFoundInstance();
         }

         triples = (FinderPattern[][])candidates.toArray(new FinderPattern[candidates.size()][]);
      }

      ArrayList infos = new ArrayList();
      int tripleCount = triples.length;

      for(int k = 0; k < tripleCount; ++k) {
         FinderPattern[] triple = triples[k];
         ResultPoint.orderBestPatterns(triple);
         infos.add(new FinderPatternInfo(triple));
      }

      FinderPatternInfo[] infoArray;
      if (infos.isEmpty()) {
         infoArray = PatternFinder.EMPTY;
      } else {
         infoArray = (FinderPatternInfo[])infos.toArray(new FinderPatternInfo[infos.size()]);
      }

      if (infoArray.length == 0) {
         throw NotFoundException.getNotFoundInstance();
      } else {
         ArrayList results = new ArrayList();
         int infoCount = infoArray.length;

         for(int k = 0; k < infoCount; ++k) {
            FinderPatternInfo info = infoArray[k];

            try {
               results.add(this.processFinderPatternInfo(info));
            } catch (ReaderException e) {
            }
         }

         if (results.isEmpty()) {
            return NO_RESULTS;
         } else {
            return (DetectorResult[])results.toArray(new DetectorResult[results.size()]);
         }
      }
   }
}
