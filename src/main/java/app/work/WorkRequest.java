/*
 * Base for a request to run background work, holding an id, a tag set and a WorkSpec. A subclass
 * builder creates the spec from the worker class and gathers tags, constraints, a delay and input;
 * build() then checks the expedited rules after calling buildInternal(). Constraints here resolves
 * to androidx.work.Constraints through the import, not to the same-named class in this package.
 */
package app.work;

import androidx.work.Constraints;
import androidx.work.ListenableWorker;

import androidx.work.impl.model.WorkSpec;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class WorkRequest {
   private UUID id;
   private Set<String> tags;
   private WorkSpec workSpec;

   protected WorkRequest(UUID id, WorkSpec workSpec, Set<String> tags) {
      this.id = id;
      this.workSpec = workSpec;
      this.tags = tags;
   }

   /**
    * UUID.toString gives the 36-character hyphenated form.
    */
   public String getStringId() {
      return this.id.toString();
   }

   public Set<String> getTags() {
      return this.tags;
   }

   public WorkSpec getWorkSpec() {
      return this.workSpec;
   }

   /**
    * B is the concrete builder type, so getThis() lets chained calls keep returning the subclass.
    */
   public abstract static class WorkRequestBuilder<B extends WorkRequest.WorkRequestBuilder<?, ?>, W extends WorkRequest> {
      UUID id;
      WorkSpec workSpec;
      Set<String> tags = new HashSet();
      boolean backoffCriteriaSet = false;
      Class<? extends ListenableWorker> workerClass;

      WorkRequestBuilder(Class<? extends ListenableWorker> workerClass) {
         this.id = UUID.randomUUID();
         this.workerClass = workerClass;
         this.workSpec = new WorkSpec(this.id.toString(), workerClass.getName());
         // The worker class name is always added as a tag; since tags is a HashSet, adding it
         // again has no effect.
         this.addTag(workerClass.getName());
      }

      abstract B getThis();

      public final B addTag(String tag) {
         this.tags.add(tag);
         return this.getThis();
      }

      public final B setConstraints(Constraints constraints) {
         this.workSpec.constraints = constraints;
         return this.getThis();
      }

      /**
       * toMillis converts first, so 5 seconds becomes 5000. A huge value such as Long.MAX_VALUE
       * days saturates to Long.MAX_VALUE ms and then fails the check.
       */
      public B setInitialDelay(long duration, TimeUnit timeUnit) {
         this.workSpec.initialDelay = timeUnit.toMillis(duration);

         // Rejects a delay that would pass Long.MAX_VALUE when added to the current time, using
         // subtraction so the test itself cannot overflow.
         if (Long.MAX_VALUE - System.currentTimeMillis() <= this.workSpec.initialDelay) {
            throw new IllegalArgumentException("The given initial delay is too large and will cause an overflow!");
         } else {
            return this.getThis();
         }
      }

      public final B setInputData(androidx.work.Data inputData) {
         this.workSpec.input = inputData;
         return this.getThis();
      }

      public final W build() {
         W workRequest = this.buildInternal();
         Constraints constraints = this.workSpec.constraints;
         // Network and storage requirements are left out of this check, so they are allowed on
         // expedited work.
         boolean hasConstraints = constraints.hasContentUriTriggers() || constraints.requiresDeviceIdle() || constraints.requiresBatteryNotLow() || constraints.requiresCharging();
         // If both rules are broken, the constraint error is thrown first, and a zero initial
         // delay passes.
         if (this.workSpec.expedited) {
            if (hasConstraints) {
               throw new IllegalArgumentException("Expedited jobs only support network and storage constraints");
            }

            if (this.workSpec.initialDelay > 0L) {
               throw new IllegalArgumentException("Expedited jobs cannot be delayed");
            }
         }

         // Give the builder a fresh id and spec copy so it can be reused.
         this.id = UUID.randomUUID();
         // Later builder calls write to this new WorkSpec, not to the one buildInternal() used
         // above.
         this.workSpec = new WorkSpec(this.workSpec);
         this.workSpec.id = this.id.toString();
         return workRequest;
      }

      abstract W buildInternal();
   }
}
