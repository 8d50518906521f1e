/*
 * Picks at most one promotion at random, weighted toward fresh, high-priority promotions and
 * toward stats for the current screen. loadPromotions must run first: it keeps the PromotionList
 * and fills weightedPromotions with repeated copies of each eligible promotion, so a uniform index
 * draw favours promotions with more copies. Both methods match on the screen path checksum from
 * the shared ScreenTracker and log exceptions instead of throwing.
 */
package abbi.io.abbisdk;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DynamicPromotionPicker {
  /**
   * A promotion appears once per unit of weight; each load appends to the list without clearing
   * it.
   */
  private ArrayList<PromotionModel> weightedPromotions = new ArrayList<>();
  private ScreenTracker screenTracker;
  private PromotionList promotionsList;


  public DynamicPromotionPicker() {


    this.screenTracker = ScreenTracker.getInstance();

  }

  /**
   * Returns null when the pool is empty, when the draw lands in the extra-luck range, when a
   * matching screen stat loses its own draw, or on any exception.
   */
  public PromotionModel pickDynamicPromotion() {
    PromotionModel res = null;
    try {
      double sessionDuration = UserData.getInstance().getSessionDurationSeconds();
      double samPleRate = UserData.getInstance().getSampleRate();
      if (weightedPromotions.size() <= 0) {
        return null;
      }
      int randomIndex, lucky, totalSessionLength;
      randomIndex = weightedPromotions.size() - 1;
      long extraLuck = 0;
      if (weightedPromotions == null || weightedPromotions.size() <= 0) {
        return null;
      }
      // count extra luck
      if (samPleRate > 0 && sessionDuration < samPleRate) {
        // Early in a session the draw range widens: with 10 entries, sample rate 60 and 15 s
        // elapsed, extraLuck is (1 - 0.25) * 9 = 6.75, cut to 6, so nextInt(16) runs and 6 of 16
        // outcomes exceed index 9 and return null.
        extraLuck = (long) ((1 - (sessionDuration / samPleRate)) * randomIndex);
      }
      totalSessionLength = (int) (extraLuck + randomIndex);
      Random random = new Random();
      lucky = random.nextInt(totalSessionLength + 1);

      if (lucky > randomIndex) {
        return null;
      }
      PromotionModel p = weightedPromotions.get(lucky);
      long id = p.getId();

      String loc = screenTracker.getViewsPathCrc();
      List<UriStat> promotionUriStats = (List<UriStat>) promotionsList.getUriStats().get(id);
      // simple check for most important promotion for this view - take luck score
      if (promotionUriStats != null) {
        for (UriStat uriStat : promotionUriStats) {
          if (uriStat.getPathCrc().contentEquals(loc)) {
            double uriStatVelocity = uriStat.getVelocity();
            // The first current-screen stat whose velocity exceeds the session duration decides:
            // at 20 s with velocity 40, tempLucky becomes (int)(1 + 0.5 * 10) = 6, so nextInt(7)
            // must hit 6, a 1 in 7 chance, to return the entry at the stat's index.
            if (sessionDuration < uriStatVelocity) // need this promotion ? get luck
            {
              int tempLucky = 1;
              double extraLuckUri = 1 - (sessionDuration / uriStatVelocity);
              tempLucky += extraLuckUri * 10;
              Random randomUris = new Random();
              int target = randomUris.nextInt(tempLucky + 1);
              if (target != tempLucky) {
                return null;
              }
              return weightedPromotions.get((int) uriStat.getIndex());
            }
          }
        }
      }
      res = weightedPromotions.get(lucky);
    } catch (Exception e) {
      SdkLog.logWithPriority("===ERR getCurrentDynamicPromotion " + e.getLocalizedMessage(),
              ImpressionTracker.class.getName(), Log.VERBOSE);
    }
    return res;
  }

    /**
     * @param data promotions data whose active promotions are weighted for the dynamic pick
     */
  public void loadPromotions(PromotionList data) {
    SdkLog.logDebug("setDynamicPromotionsList   ",
            ImpressionTracker.class.getName(), Log.VERBOSE);
    try {
      if (data == null) {
        SdkLog.logWithPriority("===ERR setDynamicPromotionsList  , data is null",
                ImpressionTracker.class.getName(), Log.VERBOSE);
      } else {
        promotionsList = data;
        String loc = screenTracker.getViewsPathCrc();
        for (PromotionModel p : (List<PromotionModel>) promotionsList.getActivePromotions()) {
          int likelyHood = 1;

          // Only never-shown, valid promotions get weight.
          if (p.getShownCount() < 1 && p.isValid()) // skip non fresh promotions
          {
            List<UriStat> promotionUriStats = (List<UriStat>) promotionsList.getUriStats().get(p.getId());
            if (promotionUriStats != null) {
              for (UriStat uriStat : promotionUriStats) {
                if (loc.contentEquals(uriStat.getPathCrc())) {
                  // Each stat for the current screen adds (int)((score - 0.1) * 10) when positive:
                  // score 0.45 adds 3, giving 4, and priority 2 then makes 8 copies; a priority of
                  // 0 or less adds none.
                  int UriStatTempLuck = (int) ((uriStat.getScore() - 0.1) * 10);
                  if (UriStatTempLuck > 0) {
                    likelyHood += UriStatTempLuck;
                  }
                }
              }
            }
            likelyHood *= p.getPriority();

            for (int i = 0; i < likelyHood; i++) {
              weightedPromotions.add(p);
            }
          }
        }
      }
    } catch (Exception e) {
      SdkLog.logWithPriority("===ERR setDynamicPromotionsList "
                      + e.getLocalizedMessage(), ImpressionTracker.class.getName(),
              Log.VERBOSE);
    }
  }
}
