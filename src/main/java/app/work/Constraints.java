/*
 * Holds the conditions that background work waits for: the network type, the battery, charging,
 * storage and idle flags, two content-trigger delays and a set of content URI triggers. Every
 * constructor, the builder's included, first sets the same defaults (no network required, both
 * delays -1, empty triggers, flags false) and then copies values in. Setters let any holder change
 * fields afterwards. equals and hashCode cover all eight fields.
 */
package app.work;

import androidx.work.ContentUriTriggers;
import androidx.work.NetworkType;

public final class Constraints {
   /**
    * NONE is built once, at class load, from an untouched builder, so it carries exactly the
    * defaults.
    */
   public static final Constraints NONE = (new ConstraintsBuilder()).build();
   private NetworkType requiredNetworkType;
   /**
    * -1 is the starting value for both delays in every constructor, and nothing here converts it.
    */
   private long triggerContentUpdateDelay;
   private long triggerMaxContentDelay;
   private ContentUriTriggers contentUriTriggers;
   private boolean requiresBatteryNotLow;
   private boolean requiresCharging;
   private boolean requiresStorageNotLow;
   private boolean requiresDeviceIdle;

   public Constraints() {
      this.requiredNetworkType = NetworkType.NOT_REQUIRED;
      this.triggerContentUpdateDelay = -1L;
      this.triggerMaxContentDelay = -1L;
      this.contentUriTriggers = new ContentUriTriggers();
   }

   /**
    * build() is the shown caller. Defaults are set first and then all eight fields are overwritten
    * from the builder, so the builder's values are the ones that take effect.
    */
   Constraints(ConstraintsBuilder builder) {
      this.requiredNetworkType = NetworkType.NOT_REQUIRED;
      this.triggerContentUpdateDelay = -1L;
      this.triggerMaxContentDelay = -1L;
      this.contentUriTriggers = new ContentUriTriggers();
      this.requiresBatteryNotLow = builder.requiresBatteryNotLow;
      this.requiresCharging = builder.requiresCharging;
      this.requiredNetworkType = builder.requiredNetworkType;
      this.requiresStorageNotLow = builder.requiresStorageNotLow;
      this.requiresDeviceIdle = builder.requiresDeviceIdle;
      this.contentUriTriggers = builder.contentUriTriggers;
      this.triggerContentUpdateDelay = builder.triggerContentUpdateDelay;
      this.triggerMaxContentDelay = builder.triggerMaxContentDelay;
   }

   /**
    * Copy constructor; the copy equals the original. The trigger collection is shared with the
    * original, not duplicated.
    */
   public Constraints(Constraints other) {
      this.requiredNetworkType = NetworkType.NOT_REQUIRED;
      this.triggerContentUpdateDelay = -1L;
      this.triggerMaxContentDelay = -1L;
      this.contentUriTriggers = new ContentUriTriggers();
      this.requiresBatteryNotLow = other.requiresBatteryNotLow;
      this.requiresCharging = other.requiresCharging;
      this.requiresStorageNotLow = other.requiresStorageNotLow;
      this.requiresDeviceIdle = other.requiresDeviceIdle;
      this.requiredNetworkType = other.requiredNetworkType;
      this.contentUriTriggers = other.contentUriTriggers;
      this.triggerContentUpdateDelay = other.triggerContentUpdateDelay;
      this.triggerMaxContentDelay = other.triggerMaxContentDelay;
   }

   public boolean requiresBatteryNotLow() {
      return this.requiresBatteryNotLow;
   }

   public boolean requiresCharging() {
      return this.requiresCharging;
   }

   public boolean requiresDeviceIdle() {
      return this.requiresDeviceIdle;
   }

   public boolean requiresStorageNotLow() {
      return this.requiresStorageNotLow;
   }

   public NetworkType getRequiredNetworkType() {
      return this.requiredNetworkType;
   }

   /**
    * Returns true only for one or more triggers, so an empty collection, the default, gives false.
    */
   public boolean hasContentUriTriggers() {
      return this.contentUriTriggers.size() > 0;
   }

   public long getTriggerMaxContentDelay() {
      return this.triggerMaxContentDelay;
   }

   public long getTriggerContentUpdateDelay() {
      return this.triggerContentUpdateDelay;
   }

   public ContentUriTriggers getContentUriTriggers() {
      return this.contentUriTriggers;
   }

   /**
    * Compares classes with getClass rather than instanceof; because the class is final, the two
    * agree. The trigger collection is compared last, after the cheap field checks.
    */
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && Constraints.class == o.getClass()) {
         Constraints that = (Constraints)o;
         if (this.requiresBatteryNotLow != that.requiresBatteryNotLow) {
            return false;
         } else if (this.requiresCharging != that.requiresCharging) {
            return false;
         } else if (this.requiresStorageNotLow != that.requiresStorageNotLow) {
            return false;
         } else if (this.requiresDeviceIdle != that.requiresDeviceIdle) {
            return false;
         } else if (this.triggerContentUpdateDelay != that.triggerContentUpdateDelay) {
            return false;
         } else if (this.triggerMaxContentDelay != that.triggerMaxContentDelay) {
            return false;
         } else if (this.requiredNetworkType != that.requiredNetworkType) {
            return false;
         } else {
            return this.contentUriTriggers.equals(that.contentUriTriggers);
         }
      } else {
         return false;
      }
   }

   /**
    * Starts from the network type's hash and folds in each field by multiplying by 31 and adding.
    * Booleans add 1 or 0, so with every flag false each boolean step only multiplies by 31.
    */
   public int hashCode() {
      int result = this.requiredNetworkType.hashCode();
      result = 31 * result + (this.requiresBatteryNotLow ? 1 : 0);
      result = 31 * result + (this.requiresCharging ? 1 : 0);
      result = 31 * result + (this.requiresStorageNotLow ? 1 : 0);
      result = 31 * result + (this.requiresDeviceIdle ? 1 : 0);
      // Each long is folded by XORing its high and low halves. For the default -1 the folded value
      // is 0xFFFFFFFF00000000, whose low 32 bits are zero, so after the int cast this step only
      // multiplies the result by 31.
      result = (int)(31L * result + (this.triggerContentUpdateDelay ^ this.triggerContentUpdateDelay >>> 32));
      result = (int)(31L * result + (this.triggerMaxContentDelay ^ this.triggerMaxContentDelay >>> 32));
      result = 31 * result + this.contentUriTriggers.hashCode();
      return result;
   }

   /**
    * Accepts null, in which case hashCode throws on requiredNetworkType.hashCode().
    */
   public void setRequiredNetworkType(NetworkType requiredNetworkType) {
      this.requiredNetworkType = requiredNetworkType;
   }

   public void setRequiresBatteryNotLow(boolean requiresBatteryNotLow) {
      this.requiresBatteryNotLow = requiresBatteryNotLow;
   }

   public void setRequiresCharging(boolean requiresCharging) {
      this.requiresCharging = requiresCharging;
   }

   public void setRequiresDeviceIdle(boolean requiresDeviceIdle) {
      this.requiresDeviceIdle = requiresDeviceIdle;
   }

   public void setRequiresStorageNotLow(boolean requiresStorageNotLow) {
      this.requiresStorageNotLow = requiresStorageNotLow;
   }

   public void setContentUriTriggers(ContentUriTriggers contentUriTriggers) {
      this.contentUriTriggers = contentUriTriggers;
   }

   public void setTriggerContentUpdateDelay(long triggerContentUpdateDelay) {
      this.triggerContentUpdateDelay = triggerContentUpdateDelay;
   }

   public void setTriggerMaxContentDelay(long triggerMaxContentDelay) {
      this.triggerMaxContentDelay = triggerMaxContentDelay;
   }

   /**
    * Collects values for build(), starting from the same defaults as the Constraints constructors.
    * Fields are package-private, and only the network type has a setter.
    */
   public static final class ConstraintsBuilder {
      boolean requiresBatteryNotLow = false;
      boolean requiresCharging = false;
      NetworkType requiredNetworkType;
      boolean requiresStorageNotLow;
      boolean requiresDeviceIdle;
      long triggerContentUpdateDelay;
      long triggerMaxContentDelay;
      ContentUriTriggers contentUriTriggers;

      public ConstraintsBuilder() {
         this.requiredNetworkType = NetworkType.NOT_REQUIRED;
         this.requiresStorageNotLow = false;
         this.requiresDeviceIdle = false;
         this.triggerContentUpdateDelay = -1L;
         this.triggerMaxContentDelay = -1L;
         this.contentUriTriggers = new ContentUriTriggers();
      }

      /**
       * Returns the same builder so calls can chain, and a second call overwrites the first.
       */
      public Constraints.ConstraintsBuilder setRequiredNetworkType(NetworkType requiredNetworkType) {
         this.requiredNetworkType = requiredNetworkType;
         return this;
      }

      /**
       * Each build returns a new Constraints but passes on the builder's own trigger object, so
       * two builds from one builder share it.
       */
      public Constraints build() {
         return new Constraints(this);
      }
   }
}
