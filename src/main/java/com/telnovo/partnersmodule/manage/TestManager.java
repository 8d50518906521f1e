/*
 * Tracks which device tests a session must run and how each one ended. setWithChosenTests fills
 * the state from a new TestCatalog. Compatible chosen tests become models marked not tested, and
 * mandatory ones are flagged as such. The other chosen tests go to nonCompTests, except imei,
 * which is passed outright when settings do not require it. onTestFinished then moves each key
 * between the passed, failed and not-tested maps. getNextTestInList, getTestsToDo and the checkAll
 * methods read those maps to drive the run.
 */
package com.telnovo.partnersmodule.manage;

import com.google.gson.Gson;
import com.telnovo.partnersmodule.utilities.DebugLog;
import com.telnovo.partnersmodule.utilities.IndexedMap;

import partners.sdk.core.AppConfig;
import partners.sdk.core.catalog.TestCatalog;
import partners.sdk.core.tests.model.TestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

import org.jetbrains.annotations.NotNull;

import proguard.annotation.Keep;
import proguard.annotation.KeepClassMemberNames;
import proguard.annotation.KeepName;

@Keep
@KeepClassMemberNames
@KeepName
public class TestManager {
    private static final String TAG = "TestManager";

	/**
	 * Keys that were chosen but not run: incompatible or unknown tests, tests already passed in a
	 * non-reset call, and six fixed names added on each call.
	 */
	private List<String> nonCompTests=new ArrayList<>();
	private IndexedMap<String, TestModel> testModels = new IndexedMap<>();
	/**
	 * Holds a key, with value 1, only when it finished with state 1; checkAllTestsDone compares
	 * its size with testModels.
	 */
	private HashMap<String, Integer> onFinishedTests=new HashMap<>();
	private HashMap<String,Integer> mandatoryTests =new HashMap<>();
	/**
	 * Result maps hold 1 for passed, -1 for failed and 0 for not tested, but only whether a key is
	 * present is ever read.
	 */
	private HashMap<String,Integer> passedTests = new HashMap<>();
	private HashMap<String,Integer> failedTests =new HashMap<>();
	private HashMap<String,Integer> notTested=new HashMap<>();

	/**
	 * False when no mandatories list was given, since convertMandatoriesToMap then returns null.
	 */
	private boolean checkMandatory(String test, HashMap<String, Integer> mandatoriesMap) {
		if(mandatoriesMap !=null && mandatoriesMap.get(test)!=null )
			return true;
		else return false;
	}

	private boolean checkSavedMap(HashMap<String, Integer> savedMap,@NotNull String test) {
		if(savedMap!=null && savedMap.get(test)!=null && savedMap.get(test)!= 0)
			return true;
		else return false;
	}

	private HashMap<String, Integer> convertHiddenToMap(ArrayList<String> nonCompTests) {
		HashMap<String, Integer> map = new HashMap<>();
		for (String test :nonCompTests)
			map.put(test,1);
		return map;
	}

	private HashMap<String, Integer> convertMandatoriesToMap(ArrayList<String> mandatoriesList) {
		HashMap<String, Integer> map = null;
		if(mandatoriesList !=null) {
			map = new HashMap<>();
			for(String test : mandatoriesList)
				map.put(test,1);
		}
		return map;
	}

	private IndexedMap<String, TestModel> genMapUsingHidden(@NotNull IndexedMap<String, TestModel> testModels, @NotNull ArrayList<String> nonCompTests) {
		for(int i=0;i<nonCompTests.size();i++){
			String currTest = nonCompTests.get(i);
			if(testModels.get(currTest)!=null)
				testModels.remove(currTest);
		}
		return testModels;
	}

	private HashMap<String, Integer> getMappedSavedTests(JSONObject savedTests) {
		HashMap<String, Integer> mappedSavedTests = null;
		if(savedTests != null) {
			try {
				Gson gson = new Gson();
				mappedSavedTests = gson.fromJson(savedTests.toString(), HashMap.class);
			}
			catch(Exception e) {
				DebugLog.error(TAG,"parsing savedTests resulted in exception: \n" + e.getMessage());
			}
		}
		return mappedSavedTests;
	}

	private boolean isExistFailed(String key) {
		return failedTests.get(key)!=null;
	}

	private boolean isExistNotTested(String key) {
		return notTested.get(key)!=null;
	}

	private boolean isExistPassed(String key) {
		return passedTests.get(key)!=null;
	}

	private TestModel modifyModel(TestModel currTest, int currentTestState) {
		if(currentTestState == 1) {
			currTest.setTestState(1);
		}
		else currTest.setTestState(-1);
		return currTest;
	}

	private void onTestFailed(String key) {
		if (isExistNotTested(key) || isExistPassed(key)) {
			passedTests.remove(key);
			notTested.remove(key);
		}
		failedTests.put(key, -1);
	}

	private void onTestPassedPending(String key) {
		if(isExistFailed(key) || isExistNotTested(key)) {
			failedTests.remove(key);
			notTested.remove(key);
		}
		passedTests.put(key,1);
	}

	/**
	 * Swaps in empty result and model maps; nonCompTests keeps its entries.
	 */
	private void resetTestsManager() {
		testModels = new IndexedMap<>();
		onFinishedTests = new HashMap<>();
		mandatoryTests = new HashMap<>();
		passedTests = new HashMap<>();
		failedTests = new HashMap<>();
		notTested = new HashMap<>();
	}

	/**
	 * State 0 leaves the maps unchanged. States 1 and 999 move the key into passedTests, and any
	 * other value, such as -1 or 2, moves it into failedTests; each move clears the key from the
	 * other two maps.
	 */
	private void setFinishedTestParams(String key, int currentTestState) {
		switch (currentTestState) {
			case 0:
				break;
			case 1:
			case 999:
				onTestPassedPending(key);
				break;
			default:
				onTestFailed(key);
		}
	}

	private void setRegularTest(LinkedHashMap<String, TestModel> allTests, String key) {
		addValueToTestsModels(key, allTests.get(key));
	}

	/**
	 * Registers a model and marks it not tested; nothing is removed here, so a key already in
	 * passedTests or failedTests keeps that entry too.
	 */
	public void addValueToTestsModels(String key, TestModel value) {
		testModels.put(key,value);
		notTested.put(key, 0);
	}

	/**
	 * True when every listed key has a state-1 finish; an empty list gives true, and a pass with
	 * state 999 does not count.
	 */
	public boolean checkAllSpeciificTestsDone(List<String> chosenRemaining) {
		for (int i=0; i<chosenRemaining.size(); i++) {
			String test = chosenRemaining.get(i);
			if(!onFinishedTests.containsKey(test)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Counts only state-1 finishes, so with three models where two end with 1 and one with 999
	 * this stays false.
	 */
	public boolean checkAllTestsDone() {
		return onFinishedTests.size() == testModels.size();
	}

	public boolean checkTestCompatble(TestModel test) {
		return (test != null && test.getCompatibility() != TestModel.NOT_COMPATIBLE);
	}

	public HashMap<String, Integer> getMandatoryTests() {
		return mandatoryTests;
	}

	/**
	 * Returns the first key, in the caller's order, that is still failed or not tested; a key
	 * absent from both maps is skipped, and null means none is left.
	 */
	public String getNextTestInList(List<String> chosenRemaining) {
		String nextTest = null;
		for (int i=0; i<chosenRemaining.size(); i++) {
			String key = chosenRemaining.get(i);
			if (failedTests.containsKey(key) || notTested.containsKey(key)) {
				nextTest = key;
				break;
			}
		}
		return nextTest;
	}

	public List<String> getNonCompTests() {
		return nonCompTests;
	}

	public HashMap<String, Integer> getOnFinishedTests() {
		return onFinishedTests;
	}

	public IndexedMap<String, TestModel> getTestModels() {
		return testModels;
	}

	/**
	 * Counts models still failed or not tested but never returns less than 1: with all three
	 * models passed, the count 0 becomes 1.
	 */
	public int getTestsToDo() {
		int testsToDo = 0;
		for (int i=0;i<testModels.size();i++)	{
			String key = testModels.getKeyAt(i);
			if (failedTests.containsKey(key) || notTested.containsKey(key)) {
				testsToDo++;
			}
		}
		return testsToDo > 0 ? testsToDo : 1;
	}

	public void onTestFinished(String key, int currentTestState) {
		// Runs even when the key has no model, so any reported result clears the mandatory mark.
		if(mandatoryTests != null && mandatoryTests.get(key) != null) {
			mandatoryTests.remove(key);
		}
		if(testModels != null && testModels.get(key) != null) {
			// A finish is stored only with state 1 and only if the key has none yet, so a later
			// fail does not remove an earlier pass here.
			if(onFinishedTests != null && onFinishedTests.get(key) == null) {
				if(currentTestState == 1) {
					onFinishedTests.put(key, currentTestState);
				}
			}
			// Insert test state to testModel object
			TestModel currTest = testModels.getValue(key);
			currTest.setTestState(currentTestState);
			testModels.put(key, currTest);
			setFinishedTestParams(key, currentTestState);
		}
	}

	/**
	 * Expects the key in allTests; setWithChosenTests calls this only after checkTestCompatble has
	 * confirmed that a model exists.
	 */
	public void setMandatory(LinkedHashMap<String, TestModel> allTests, String key) {
		mandatoryTests.put(key, 0);
		TestModel mandatoryTest = allTests.get(key);
		mandatoryTest.setMandatory(true);
		addValueToTestsModels(key, mandatoryTest);
	}

	/**
	 * Without isReset, results from earlier calls stay, so a key already in passedTests is not
	 * re-added and falls through to the incompatible branch.
	 */
	public void setWithChosenTests(@NotNull ArrayList<String> chosenTests, ArrayList<String> mandatoriesList, Boolean isReset) {
		if(chosenTests == null) {
			throw new RuntimeException("chosenTests cannot be null!");
		}
		if(isReset) {
			resetTestsManager();
		}
		TestCatalog tm = new TestCatalog();
		LinkedHashMap<String, TestModel> allTests = tm.getAllTests();
		HashMap<String, Integer> mandatoriesMap = convertMandatoriesToMap(mandatoriesList);
		for (String key:chosenTests) {
			TestModel test = allTests.get(key);
			if(checkTestCompatble(test) && !passedTests.containsKey(key)) {
				if(checkMandatory(key,mandatoriesMap)) {
					setMandatory(allTests, key);
				}
				else {
					setRegularTest(allTests,key);
				}
			}
			else {
				// When settings do not require the IMEI test, imei is recorded as a finished pass
				// with state 1 rather than listed as incompatible.
				if(key.equals("imei") && !AppConfig.getInstance().getSettings().isImeiTestRequired()){
					passedTests.put(key,1);
					addValueToTestsModels(key, allTests.get("imei"));
					onTestFinished(key,1);
				}
				else {
					nonCompTests.add(key);
				}
			}
		}
		// These tests are always treated as not compatible
		nonCompTests.add("threeDTouch");
		nonCompTests.add("secondBackCamera");
		nonCompTests.add("faceId");
		nonCompTests.add("ultraWideCamera");
		nonCompTests.add("multiCameraMain");
		nonCompTests.add("multiCameraFront");
	}
}
